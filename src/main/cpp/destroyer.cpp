// JNI library "destroyer": the natives of com.zenvatra.android.destroyer.Box2DControl over Box2D 2.4.1.
// One world at a time; bodies are addressed by the int ids the create calls return (LayerGame keeps
// them as z-orders, so they grow in creation order). Positions are body centres in world units,
// angles radians. Unknown ids are ignored and give false.

#include <jni.h>
#include <box2d/box2d.h>
#include <cmath>
#include <map>

static b2World *sWorld = nullptr;
static std::map<int, b2Body *> sBodies;
static int sNextId = 1;

// The body of an id, or null when there is no world or no such body.
static b2Body *body(int id)
{
	auto it = sBodies.find(id);
	return (sWorld && it != sBodies.end()) ? it->second : nullptr;
}

// A box of full width w and height h centred at (x, y).
static int createBox(b2BodyType type, float x, float y, float w, float h, float angle,
		float density, float friction, float restitution)
{
	if (!sWorld)
		return 0;
	b2BodyDef bd;
	bd.type = type;
	bd.position.Set(x, y);
	bd.angle = angle;
	b2Body *b = sWorld->CreateBody(&bd);

	b2PolygonShape shape;
	shape.SetAsBox(w / 2, h / 2);
	b2FixtureDef fd;
	fd.shape = &shape;
	fd.density = density;
	fd.friction = friction;
	fd.restitution = restitution;
	b->CreateFixture(&fd);

	int id = sNextId++;
	sBodies[id] = b;
	return id;
}

// True when body o's shapes at its current pose overlap the box of half-extents (hx, hy) around c
// (the fixtures' own AABBs are swept over the last step, so each shape's box is computed here).
static bool overlaps(b2Body *o, const b2Vec2 &c, float hx, float hy)
{
	b2AABB box;
	box.lowerBound = c - b2Vec2(hx, hy);
	box.upperBound = c + b2Vec2(hx, hy);
	for (b2Fixture *f = o->GetFixtureList(); f; f = f->GetNext()) {
		b2AABB aabb;
		f->GetShape()->ComputeAABB(&aabb, o->GetTransform(), 0);
		if (b2TestOverlap(box, aabb))
			return true;
	}
	return false;
}

#define FN(name) JNICALL Java_com_zenvatra_android_destroyer_Box2DControl_##name

extern "C" {

JNIEXPORT void FN(destroyWorld)(JNIEnv *, jobject)
{
	delete sWorld;		// frees every body with it
	sWorld = nullptr;
	sBodies.clear();
}

// (lower x, y, upper x, y, gravity x, y); Box2D 2.4 has no world bounds, so the first four are unused.
JNIEXPORT void FN(createWorld)(JNIEnv *env, jobject self, jfloat, jfloat, jfloat, jfloat,
		jfloat gx, jfloat gy)
{
	FN(destroyWorld)(env, self);
	sWorld = new b2World(b2Vec2(gx, gy));
	sNextId = 1;
}

JNIEXPORT jint FN(createStaticBox)(JNIEnv *, jobject, jfloat x, jfloat y, jfloat w, jfloat h)
{
	return createBox(b2_staticBody, x, y, w, h, 0, 0, 0.2f, 0);	// Box2D's default friction
}

JNIEXPORT jint FN(createDynamicBox)(JNIEnv *, jobject, jfloat x, jfloat y, jfloat w, jfloat h,
		jfloat angle, jfloat density, jfloat friction, jfloat restitution)
{
	return createBox(b2_dynamicBody, x, y, w, h, angle, density, friction, restitution);
}

JNIEXPORT void FN(destroyBody)(JNIEnv *, jobject, jint id)
{
	if (b2Body *b = body(id)) {
		sWorld->DestroyBody(b);
		sBodies.erase(id);
	}
}

JNIEXPORT void FN(step)(JNIEnv *, jobject, jfloat dt, jint velIter, jint posIter)
{
	if (sWorld)
		sWorld->Step(dt, velIter, posIter);
}

// Calls info.setValues(x, y, angle); info keeps its values for an unknown id.
JNIEXPORT void FN(getBodyInfo)(JNIEnv *env, jobject, jint id, jobject info)
{
	b2Body *b = body(id);
	if (!b || !info)
		return;
	jmethodID setValues = env->GetMethodID(env->GetObjectClass(info), "setValues", "(FFF)V");
	if (!setValues)
		return;
	const b2Vec2 &p = b->GetPosition();
	env->CallVoidMethod(info, setValues, p.x, p.y, b->GetAngle());
}

// The force (fx, fy) at the point (x, y) of the body's own frame.
JNIEXPORT void FN(applyForce)(JNIEnv *, jobject, jint id, jfloat fx, jfloat fy, jfloat x, jfloat y)
{
	if (b2Body *b = body(id))
		b->ApplyForce(b2Vec2(fx, fy), b->GetWorldPoint(b2Vec2(x, y)), true);
}

// The blast of tile id: every other dynamic body that reaches into the box of half-extents (hx, hy)
// around the tile's centre (the isNear rule, so touching neighbours count) gets the impulse
// (impulseX, impulseY) at its centre.
JNIEXPORT void FN(applyImpulse)(JNIEnv *, jobject, jint id, jfloat hx, jfloat hy,
		jfloat impulseX, jfloat impulseY)
{
	b2Body *tile = body(id);
	if (!tile)
		return;
	const b2Vec2 &t = tile->GetPosition();
	for (auto &e : sBodies) {
		b2Body *o = e.second;
		if (o == tile || o->GetType() != b2_dynamicBody || !overlaps(o, t, hx, hy))
			continue;
		// Sign rule: x is -|impulseX| for a body whose centre is left of the tile's, else
		// +|impulseX|; y is impulseY as given.
		float ix = o->GetPosition().x < t.x ? -std::fabs(impulseX) : std::fabs(impulseX);
		o->ApplyLinearImpulseToCenter(b2Vec2(ix, impulseY), true);
	}
}

// True when body other's shapes overlap the box of half-extents (hx, hy) around body id's centre.
JNIEXPORT jboolean FN(isNear)(JNIEnv *, jobject, jint id, jfloat hx, jfloat hy, jint other)
{
	b2Body *b = body(id), *o = body(other);
	return (b && o && overlaps(o, b->GetPosition(), hx, hy)) ? JNI_TRUE : JNI_FALSE;
}

// True while a touching contact joins the two bodies.
JNIEXPORT jboolean FN(isColliding)(JNIEnv *, jobject, jint id1, jint id2)
{
	b2Body *b1 = body(id1), *b2 = body(id2);
	if (!b1 || !b2)
		return JNI_FALSE;
	for (b2ContactEdge *e = b1->GetContactList(); e; e = e->next)
		if (e->other == b2 && e->contact->IsTouching())
			return JNI_TRUE;
	return JNI_FALSE;
}

// True when no dynamic body is awake.
JNIEXPORT jboolean FN(allSleep)(JNIEnv *, jobject)
{
	if (!sWorld)
		return JNI_TRUE;
	for (b2Body *b = sWorld->GetBodyList(); b; b = b->GetNext())
		if (b->GetType() == b2_dynamicBody && b->IsAwake())
			return JNI_FALSE;
	return JNI_TRUE;
}

}
