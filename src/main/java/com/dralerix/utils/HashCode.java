package com.dralerix.utils;

/**
 * Each method forwards to the held instance and returns its result, so chained appends continue on
 * that instance rather than this wrapper.
 */
final class HashCode {
	private final com.dralerix.utils.HashCode hashCode = new com.dralerix.utils.HashCode();
    @Override
    public final int hashCode() {
        return hashCode.hashCode();
    }
    
    public final HashCode append(int value) {
        return hashCode.append(value);
    }
    
    public final HashCode append(long value) {
        return hashCode.append(value);
    }
    
    public final HashCode append(float value) {
        return hashCode.append(value);
    }
    
    public final HashCode append(double value) {
        return hashCode.append(value);
    }
    
    public final HashCode append(boolean value) {
        return hashCode.append(value);
    }
    
    public final HashCode append(Object value) {
        return hashCode.append(value);
    }
}
