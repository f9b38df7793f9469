/*
 * Builds a client-side entity model at runtime from Blockbench or Bedrock geometry JSON, then
 * poses and renders it every frame. parse builds a tree of Bone objects holding Cube objects and
 * indexes the bones by uuid and by lowercase name. loadAnimations has to run after parse, because
 * it attaches keyframe tracks to bones through those indexes. method_2819 resets the animated
 * offsets of every bone, picks an animation, remembers per entity when it started and samples the
 * keyframes into the bones. method_2828 walks the tree, composing matrices and emitting quads.
 * Because the bone offsets live in the shared model, render reads whatever the latest pose call
 * left in them.
 */
package fr.dranetro.npcs.client.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.dranetro.npcs.entity.NpcEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_583;

/**
 * Entity model built at runtime from Blockbench data.
 *
 * <p>Reads the geometry served by the server's BlockbenchModelManager — either the trimmed
 * {@code .bbmodel} ({@code elements} + {@code outliner} groups with names, origins and rotations)
 * or a Bedrock geometry export ({@code minecraft:geometry}) — and the animations
 * ({@code .bbmodel} array form or Bedrock map form).</p>
 *
 * <p>Coordinates follow Blockbench: pixels, Y up, the model's front toward -Z, origin at the feet.
 * {@link #method_2828} emits blocks (pixels / 16) so the renderers only rotate it by the entity yaw.</p>
 */
@Environment(EnvType.CLIENT)
public class BlockbenchJavaModel extends class_583<class_1297> {

    /**
     * The index of each name is also its face constant below; uv, uvRotation and corners all use
     * this order.
     */
    private static final String[] FACES = {"north", "east", "south", "west", "up", "down"};
    private static final int NORTH = 0, EAST = 1, SOUTH = 2, WEST = 3, UP = 4, DOWN = 5;

    /** Root bones (a bone without a parent; loose cubes go into a bone at the origin). */
    private final List<Bone> roots = new ArrayList<>();

    /** All bones, and by group uuid and by lowercase name. */
    private final List<Bone> bones = new ArrayList<>();
    /**
     * Filled only for outliner groups that have a uuid; bones built from Bedrock geometry are
     * never in it.
     */
    private final Map<String, Bone> bonesByUuid = new HashMap<>();
    /**
     * putIfAbsent in index keeps the first bone for each lowercase name, so later bones with the
     * same name can only be reached by uuid.
     */
    private final Map<String, Bone> bonesByName = new HashMap<>();

    /** Animations by full name and by the suffix after the last dot. */
    private final Map<String, Animation> animations = new LinkedHashMap<>();

    /** What each entity is playing (the model is shared by all entities using it). */
    private final Map<class_1297, Playing> playing = new WeakHashMap<>();

    private BlockbenchJavaModel() {
        super();
    }

    // ═══════════════════════════════════════════
    //  Geometry
    // ═══════════════════════════════════════════

    /**
     * Builds a model from the geometry JSON.
     *
     * @param geoJson   .bbmodel-derived geometry or Bedrock geometry
     * @param texWidth  real texture width (UV fallback)
     * @param texHeight real texture height (UV fallback)
     */
    public static BlockbenchJavaModel parse(String geoJson, int texWidth, int texHeight) {
        // Throws if the text is not a JSON object.
        JsonObject root = JsonParser.parseString(geoJson).getAsJsonObject();
        BlockbenchJavaModel model = new BlockbenchJavaModel();
        // Either key alone is enough to choose the .bbmodel path, even if a minecraft:geometry key
        // is present as well.
        if (root.has("elements") || root.has("outliner")) {
            model.parseBbmodel(root, texWidth, texHeight);
        } else {
            JsonObject geometry = findBedrockGeometry(root);
            if (geometry == null) {
                throw new IllegalArgumentException("Unknown geometry format (no elements/outliner nor minecraft:geometry)");
            }
            model.parseBedrock(geometry, texWidth, texHeight);
        }
        return model;
    }

    private void parseBbmodel(JsonObject root, int texWidth, int texHeight) {
        // UV divisor priority: the resolution object, else texture_size, else the given texture
        // size. For example, with a resolution of 64×32, a face uv of [0,0,16,16] becomes 0..0.25
        // by 0..0.5.
        float uvW = texWidth, uvH = texHeight;
        if (root.has("resolution") && root.get("resolution").isJsonObject()) {
            JsonObject res = root.getAsJsonObject("resolution");
            uvW = getFloat(res, "width", uvW);
            uvH = getFloat(res, "height", uvH);
        } else if (root.has("texture_size") && root.get("texture_size").isJsonArray()) {
            JsonArray size = root.getAsJsonArray("texture_size");
            uvW = size.get(0).getAsFloat();
            uvH = size.get(1).getAsFloat();
        }

        // Cubes by element uuid
        Map<String, Cube> cubes = new LinkedHashMap<>();
        if (root.has("elements")) {
            for (JsonElement el : root.getAsJsonArray("elements")) {
                if (!el.isJsonObject()) continue;
                JsonObject obj = el.getAsJsonObject();
                String type = obj.has("type") ? obj.get("type").getAsString() : "cube";
                // An element without a type counts as a cube; any other type, or a cube missing
                // from or to, is skipped.
                if (!type.equals("cube") || !obj.has("from") || !obj.has("to")) continue;
                if (obj.has("export") && !obj.get("export").getAsBoolean()) continue;
                // A generated key can never match an outliner entry, so a cube without a uuid
                // always ends up in the loose bone.
                String uuid = obj.has("uuid") ? obj.get("uuid").getAsString() : "element_" + cubes.size();
                cubes.put(uuid, bbmodelCube(obj, uvW, uvH));
            }
        }

        // Bones from the outliner; cubes named in it move out of the loose set
        Bone loose = new Bone("", null, 0, 0, 0, 0, 0, 0);
        if (root.has("outliner")) {
            for (JsonElement entry : root.getAsJsonArray("outliner")) {
                if (entry.isJsonObject()) {
                    roots.add(outlinerBone(entry.getAsJsonObject(), cubes));
                } else if (entry.isJsonPrimitive()) {
                    // remove places each cube only once: if a uuid is listed twice, only the first
                    // mention attaches it.
                    Cube cube = cubes.remove(entry.getAsString());
                    if (cube != null) loose.cubes.add(cube);
                }
            }
        }
        // Cubes that no outliner entry named are still rendered, through the loose bone.
        loose.cubes.addAll(cubes.values());
        if (!loose.cubes.isEmpty()) roots.add(loose);
    }

    private Bone outlinerBone(JsonObject group, Map<String, Cube> cubes) {
        float[] origin = getVec(group, "origin", 0f);
        float[] rotation = getVec(group, "rotation", 0f);
        String name = group.has("name") ? group.get("name").getAsString() : "";
        String uuid = group.has("uuid") ? group.get("uuid").getAsString() : null;
        Bone bone = new Bone(name, uuid, origin[0], origin[1], origin[2], rotation[0], rotation[1], rotation[2]);
        // Indexed before its children, so bones lists each parent ahead of its descendants.
        index(bone);
        if (group.has("children")) {
            for (JsonElement child : group.getAsJsonArray("children")) {
                if (child.isJsonObject()) {
                    bone.children.add(outlinerBone(child.getAsJsonObject(), cubes));
                } else if (child.isJsonPrimitive()) {
                    Cube cube = cubes.remove(child.getAsString());
                    if (cube != null) bone.cubes.add(cube);
                }
            }
        }
        return bone;
    }

    private static Cube bbmodelCube(JsonObject obj, float uvW, float uvH) {
        float[] from = getVec(obj, "from", 0f);
        float[] to = getVec(obj, "to", 0f);
        float[] origin = getVec(obj, "origin", 0f);
        float[] rotation = getVec(obj, "rotation", 0f);
        float inflate = getFloat(obj, "inflate", 0f);
        Cube cube = new Cube(from, to, inflate, origin, rotation);

        JsonObject faces = obj.has("faces") && obj.get("faces").isJsonObject() ? obj.getAsJsonObject("faces") : null;
        if (faces != null) {
            for (int f = 0; f < 6; f++) {
                if (!faces.has(FACES[f]) || !faces.get(FACES[f]).isJsonObject()) continue;
                JsonObject face = faces.getAsJsonObject(FACES[f]);
                // The uv slot stays null, so emit draws no quad for this face.
                if (face.has("texture") && face.get("texture").isJsonNull()) continue; // face left blank
                if (!face.has("uv")) continue;
                JsonArray uv = face.getAsJsonArray("uv");
                cube.setFace(f, uv.get(0).getAsFloat() / uvW, uv.get(1).getAsFloat() / uvH,
                        uv.get(2).getAsFloat() / uvW, uv.get(3).getAsFloat() / uvH,
                        face.has("rotation") ? face.get("rotation").getAsInt() : 0);
            }
        } else if (obj.has("uv_offset")) {
            // Only used when the element has no faces object; the layout comes from the cube's
            // size.
            JsonArray off = obj.getAsJsonArray("uv_offset");
            boolean mirror = obj.has("mirror_uv") && obj.get("mirror_uv").getAsBoolean();
            cube.boxUv(off.get(0).getAsFloat(), off.get(1).getAsFloat(),
                    to[0] - from[0], to[1] - from[1], to[2] - from[2], mirror, uvW, uvH);
        }
        return cube;
    }

    private static JsonObject findBedrockGeometry(JsonObject root) {
        if (root.has("minecraft:geometry") && root.get("minecraft:geometry").isJsonArray()) {
            JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
            // An empty or non-object array falls through to the legacy scan below.
            if (!geometries.isEmpty() && geometries.get(0).isJsonObject()) return geometries.get(0).getAsJsonObject();
        }
        // Legacy 1.8.0 form: { "geometry.name": { "texturewidth": ..., "bones": [...] } }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().startsWith("geometry.") && e.getValue().isJsonObject()) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /**
     * Bedrock geometry: X is mirrored and the X/Y rotations have the opposite sign
     * compared with Blockbench's own space, so they are turned back here.
     */
    private void parseBedrock(JsonObject geometry, int texWidth, int texHeight) {
        float uvW = texWidth, uvH = texHeight;
        if (geometry.has("description")) {
            JsonObject desc = geometry.getAsJsonObject("description");
            uvW = getFloat(desc, "texture_width", uvW);
            uvH = getFloat(desc, "texture_height", uvH);
        } else {
            uvW = getFloat(geometry, "texturewidth", uvW);
            uvH = getFloat(geometry, "textureheight", uvH);
        }
        if (!geometry.has("bones")) return;

        Map<Bone, String> parents = new LinkedHashMap<>();
        for (JsonElement el : geometry.getAsJsonArray("bones")) {
            if (!el.isJsonObject()) continue;
            JsonObject b = el.getAsJsonObject();
            float[] pivot = getVec(b, "pivot", 0f);
            float[] rot = getVec(b, "rotation", 0f);
            String name = b.has("name") ? b.get("name").getAsString() : "";
            // Pivot X and rotation X and Y are negated. For example, pivot [2,24,0] with rotation
            // [10,20,30] becomes pivot (-2,24,0) with rotation (-10,-20,30).
            Bone bone = new Bone(name, null, -pivot[0], pivot[1], pivot[2], -rot[0], -rot[1], rot[2]);
            boolean boneMirror = b.has("mirror") && b.get("mirror").getAsBoolean();
            float boneInflate = getFloat(b, "inflate", 0f);
            if (b.has("cubes")) {
                for (JsonElement ce : b.getAsJsonArray("cubes")) {
                    if (ce.isJsonObject()) {
                        bone.cubes.add(bedrockCube(ce.getAsJsonObject(), boneMirror, boneInflate, uvW, uvH));
                    }
                }
            }
            index(bone);
            // Parents are resolved in a second pass, because a child may come before its parent in
            // the array.
            parents.put(bone, b.has("parent") ? b.get("parent").getAsString() : null);
        }
        for (Map.Entry<Bone, String> e : parents.entrySet()) {
            // The lookup ignores case; a missing or unknown parent, or a bone naming itself as
            // parent, makes the bone a root.
            Bone parent = e.getValue() != null ? bonesByName.get(e.getValue().toLowerCase(Locale.ROOT)) : null;
            if (parent != null && parent != e.getKey()) {
                parent.children.add(e.getKey());
            } else {
                roots.add(e.getKey());
            }
        }
    }

    private static Cube bedrockCube(JsonObject c, boolean boneMirror, float boneInflate, float uvW, float uvH) {
        float[] origin = getVec(c, "origin", 0f);
        float[] size = getVec(c, "size", 0f);
        // The Bedrock origin is the cube's low corner, and mirroring X swaps the ends of the
        // range. For example, origin x -4 with size 8 spans -4..4 and becomes from -4 to 4.
        float[] from = {-(origin[0] + size[0]), origin[1], origin[2]};
        float[] to = {-origin[0], origin[1] + size[1], origin[2] + size[2]};
        // Without a pivot, the cube turns about its own centre in Bedrock space; X is negated when
        // the Cube is built.
        float[] pivot = c.has("pivot") ? getVec(c, "pivot", 0f)
                : new float[]{origin[0] + size[0] / 2f, origin[1] + size[1] / 2f, origin[2] + size[2] / 2f};
        float[] rot = getVec(c, "rotation", 0f);
        // A cube-level inflate overrides the bone's.
        float inflate = getFloat(c, "inflate", boneInflate);
        Cube cube = new Cube(from, to, inflate, new float[]{-pivot[0], pivot[1], pivot[2]},
                new float[]{-rot[0], -rot[1], rot[2]});

        // A cube-level mirror overrides the bone's.
        boolean mirror = c.has("mirror") ? c.get("mirror").getAsBoolean() : boneMirror;
        JsonElement uv = c.get("uv");
        if (uv != null && uv.isJsonArray()) {
            JsonArray off = uv.getAsJsonArray();
            cube.boxUv(off.get(0).getAsFloat(), off.get(1).getAsFloat(), size[0], size[1], size[2], mirror, uvW, uvH);
        } else if (uv != null && uv.isJsonObject()) {
            JsonObject faces = uv.getAsJsonObject();
            for (int f = 0; f < 6; f++) {
                if (!faces.has(FACES[f])) continue;
                JsonObject face = faces.getAsJsonObject(FACES[f]);
                float[] fuv = getVec2(face, "uv");
                // Without uv_size the face samples a single texel point.
                float[] fsize = face.has("uv_size") ? getVec2(face, "uv_size") : new float[]{0, 0};
                int rotation = face.has("uv_rotation") ? face.get("uv_rotation").getAsInt() : 0;
                // Both corners are swapped. For example, uv [8,0] with size [8,8] gives u from 16
                // to 8 and v from 8 to 0, before dividing by the texture size.
                if (f == UP || f == DOWN) {
                    // Bedrock stores up/down turned half a turn relative to Blockbench
                    cube.setFace(f, (fuv[0] + fsize[0]) / uvW, (fuv[1] + fsize[1]) / uvH,
                            fuv[0] / uvW, fuv[1] / uvH, rotation);
                } else {
                    cube.setFace(f, fuv[0] / uvW, fuv[1] / uvH,
                            (fuv[0] + fsize[0]) / uvW, (fuv[1] + fsize[1]) / uvH, rotation);
                }
            }
        }
        return cube;
    }

    private void index(Bone bone) {
        bones.add(bone);
        if (bone.uuid != null) bonesByUuid.put(bone.uuid, bone);
        // Empty names are not indexed, so such bones cannot be animated by name or act as the
        // "head" bone.
        if (!bone.name.isEmpty()) bonesByName.putIfAbsent(bone.name.toLowerCase(Locale.ROOT), bone);
    }

    // ═══════════════════════════════════════════
    //  Animations
    // ═══════════════════════════════════════════

    /**
     * Reads animations.json: the .bbmodel array form
     * {@code {"animations":[{name, loop, length, animators:{uuid:{name, keyframes:[...]}}}]}}
     * or the Bedrock map form {@code {"animations":{"animation.x.idle":{loop, animation_length, bones:{...}}}}}.
     * Each animation is indexed under its full name and under the part after the last dot.
     */
    public void loadAnimations(byte[] animBytes) {
        String json = new String(animBytes, StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonElement anims = root.get("animations");
        if (anims == null) return;

        if (anims.isJsonArray()) {
            for (JsonElement el : anims.getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject a = el.getAsJsonObject();
                String name = a.has("name") ? a.get("name").getAsString() : "";
                Animation anim = new Animation(loopMode(a.get("loop")), getFloat(a, "length", 0f));
                if (a.has("animators") && a.get("animators").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("animators").entrySet()) {
                        if (!e.getValue().isJsonObject()) continue;
                        JsonObject animator = e.getValue().getAsJsonObject();
                        // The uuid is tried first, then the animator's name. Bedrock bones have no
                        // uuid, so only the name fallback can reach them.
                        Bone bone = bonesByUuid.get(e.getKey());
                        if (bone == null && animator.has("name")) {
                            bone = bonesByName.get(animator.get("name").getAsString().toLowerCase(Locale.ROOT));
                        }
                        if (bone == null || !animator.has("keyframes")) continue;
                        BoneTrack track = anim.track(bone);
                        for (JsonElement ke : animator.getAsJsonArray("keyframes")) {
                            if (!ke.isJsonObject()) continue;
                            JsonObject k = ke.getAsJsonObject();
                            // Any channel other than rotation, position or scale gives null and is
                            // skipped.
                            List<Keyframe> channel = track.channel(k.has("channel") ? k.get("channel").getAsString() : "");
                            if (channel == null || !k.has("data_points")) continue;
                            JsonArray points = k.getAsJsonArray("data_points");
                            if (points.isEmpty()) continue;
                            float[] pre = bbPoint(points.get(0));
                            // With one data point, pre and post share the array; with two, the
                            // value jumps at this keyframe from the first point to the second.
                            float[] post = points.size() > 1 ? bbPoint(points.get(1)) : pre;
                            String interp = k.has("interpolation") ? k.get("interpolation").getAsString() : "linear";
                            channel.add(new Keyframe(getFloat(k, "time", 0f), pre, post, interp));
                        }
                    }
                }
                // Keyframes may have arrived in any order; addAnimation sorts them through finish.
                addAnimation(name, anim);
            }
        } else if (anims.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : anims.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonObject()) continue;
                JsonObject a = e.getValue().getAsJsonObject();
                Animation anim = new Animation(loopMode(a.get("loop")), getFloat(a, "animation_length", 0f));
                if (a.has("bones") && a.get("bones").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> be : a.getAsJsonObject("bones").entrySet()) {
                        Bone bone = bonesByName.get(be.getKey().toLowerCase(Locale.ROOT));
                        if (bone == null || !be.getValue().isJsonObject()) continue;
                        BoneTrack track = anim.track(bone);
                        for (Map.Entry<String, JsonElement> ce : be.getValue().getAsJsonObject().entrySet()) {
                            List<Keyframe> channel = track.channel(ce.getKey());
                            if (channel != null) bedrockChannel(ce.getValue(), channel);
                        }
                    }
                }
                addAnimation(e.getKey(), anim);
            }
        }
    }

    private void addAnimation(String name, Animation anim) {
        if (name.isEmpty()) return;
        // finish sorts each channel by time and, if no length was given, takes the time of the
        // last keyframe.
        anim.finish();
        animations.put(name, anim);
        int dot = name.lastIndexOf('.');
        // The suffix alias is what the "walk" and "idle" lookups in method_2819 find. For example,
        // "animation.npc.idle" is also stored as "idle". The first animation with a given suffix
        // keeps the alias, and a name ending in a dot gets none.
        if (dot >= 0 && dot < name.length() - 1) animations.putIfAbsent(name.substring(dot + 1), anim);
    }

    private static void bedrockChannel(JsonElement value, List<Keyframe> channel) {
        if (value.isJsonObject()) {
            JsonObject obj = value.getAsJsonObject();
            // An object with pre or post is one keyframe at time 0, not a map of times.
            if (obj.has("pre") || obj.has("post")) {            // single keyframe at 0 with pre/post
                channel.add(bedrockKeyframe(0f, obj));
                return;
            }
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                float time;
                try {
                    // Keys are times in seconds written as text, such as "0.5"; keys that are not
                    // numbers are skipped.
                    time = Float.parseFloat(e.getKey());
                } catch (NumberFormatException ex) {
                    continue;
                }
                if (e.getValue().isJsonObject()) {
                    channel.add(bedrockKeyframe(time, e.getValue().getAsJsonObject()));
                } else {
                    float[] v = bedrockVec(e.getValue());
                    channel.add(new Keyframe(time, v, v, "linear"));
                }
            }
        } else {
            float[] v = bedrockVec(value);
            channel.add(new Keyframe(0f, v, v, "linear"));
        }
    }

    private static Keyframe bedrockKeyframe(float time, JsonObject obj) {
        // If only post is present, pre uses the same value.
        float[] pre = obj.has("pre") ? bedrockVec(obj.get("pre")) : bedrockVec(obj.get("post"));
        float[] post = obj.has("post") ? bedrockVec(obj.get("post")) : pre;
        String lerp = obj.has("lerp_mode") ? obj.get("lerp_mode").getAsString() : "linear";
        return new Keyframe(time, pre, post, lerp);
    }

    private static float[] bedrockVec(JsonElement v) {
        if (v != null && v.isJsonArray()) {
            JsonArray arr = v.getAsJsonArray();
            float[] out = new float[3];
            // Missing components stay 0, and non-numeric entries become 0 through number.
            for (int i = 0; i < 3 && i < arr.size(); i++) out[i] = number(arr.get(i));
            return out;
        }
        // A single number applies to all three axes; for example, a scale of 2 gives [2,2,2].
        float single = number(v);
        return new float[]{single, single, single};
    }

    private static float[] bbPoint(JsonElement point) {
        JsonObject p = point.getAsJsonObject();
        return new float[]{getFloat(p, "x", 0f), getFloat(p, "y", 0f), getFloat(p, "z", 0f)};
    }

    /** A keyframe value: a number; anything else counts as 0. */
    private static float number(JsonElement v) {
        if (v == null || !v.isJsonPrimitive()) return 0f;
        try {
            return v.getAsFloat();
        } catch (NumberFormatException ex) {
            return 0f;
        }
    }

    private static String loopMode(JsonElement loop) {
        // A JSON boolean reads as "true" or "false", so true loops and false plays once.
        if (loop == null || loop.isJsonNull()) return "once";
        String s = loop.getAsString();
        if (s.equals("true") || s.equals("loop")) return "loop";
        if (s.equals("hold") || s.equals("hold_on_last_frame")) return "hold";
        return "once";
    }

    // ═══════════════════════════════════════════
    //  Pose (EntityModel.setAngles)
    // ═══════════════════════════════════════════

    /**
     * Poses the bones: bind pose, then the animation the entity plays
     * (NpcEntity's current animation; otherwise walk/idle from the limb speed),
     * then the head look on a bone named "head".
     */
    @Override
    public void method_2819(class_1297 entity, float limbAngle, float limbDistance,
                            float animationProgress, float headYaw, float headPitch) {
        // apply adds to and multiplies these offsets, so without this reset they would build up
        // across frames and across the entities sharing the model.
        for (Bone bone : bones) bone.resetPose();

        String wanted = entity instanceof NpcEntity npc ? npc.getCurrentAnimation() : null;
        if (wanted == null || !animations.containsKey(wanted)) {
            // A limb distance above 0.01 selects walk when it exists; otherwise idle is chosen
            // even if the model has none, and then anim is null and the bind pose stays.
            wanted = limbDistance > 0.01f && animations.containsKey("walk") ? "walk" : "idle";
        }
        Animation anim = animations.get(wanted);

        Playing state = playing.get(entity);
        // Restarts the clock when the wanted animation changes, or when the progress is below the
        // recorded start.
        if (state == null || !state.name.equals(wanted) || animationProgress < state.startTicks) {
            state = new Playing(wanted, animationProgress);
            playing.put(entity, state);
        }

        if (anim != null) {
            // Ticks to seconds at 20 per second. For example, a start of 100 and a progress of 130
            // give 1.5 s.
            anim.apply((animationProgress - state.startTicks) / 20f);
        }

        Bone head = bonesByName.get("head");
        if (head != null) {
            // Wraps the yaw into [-180,180): 200 becomes -160, and -190 becomes 170 because %
            // keeps the sign of -190.
            float yaw = headYaw % 360f;
            if (yaw >= 180f) yaw -= 360f;
            if (yaw < -180f) yaw += 360f;
            // Subtracted, matching the sign flip that Animation.apply uses for X and Y rotation.
            head.ax -= headPitch;
            head.ay -= yaw;
        }
    }

    // ═══════════════════════════════════════════
    //  Render (Model.render)
    // ═══════════════════════════════════════════

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        class_4587.class_4665 entry = matrices.method_23760();
        // Scaling by 1/16 once at the root turns the pixel coordinates of every bone and cube into
        // blocks.
        Matrix4f pose = new Matrix4f(entry.method_23761()).scale(1f / 16f);
        Matrix3f normal = new Matrix3f(entry.method_23762());
        Vector3f pos = new Vector3f();
        Vector3f nrm = new Vector3f();
        for (Bone bone : roots) {
            renderBone(bone, pose, normal, vertices, light, overlay, color, pos, nrm);
        }
    }

    private void renderBone(Bone bone, Matrix4f parentPose, Matrix3f parentNormal, class_4588 vc,
                            int light, int overlay, int color, Vector3f pos, Vector3f nrm) {
        // The bind rotation from the geometry plus the rotation added by the animation and head
        // look.
        float rx = rad(bone.rx + bone.ax), ry = rad(bone.ry + bone.ay), rz = rad(bone.rz + bone.az);
        // Moves to the pivot plus the animated offset, rotates Z then Y then X, scales, and moves
        // back, so rotation and scale act about the pivot. Children build on this pose.
        Matrix4f pose = new Matrix4f(parentPose)
                .translate(bone.px + bone.tx, bone.py + bone.ty, bone.pz + bone.tz)
                .rotateZ(rz).rotateY(ry).rotateX(rx)
                .scale(bone.sx, bone.sy, bone.sz)
                .translate(-bone.px, -bone.py, -bone.pz);
        // Only rotations, not scale or translation, go into the normal matrix; emit normalizes the
        // result.
        Matrix3f normal = new Matrix3f(parentNormal).rotateZ(rz).rotateY(ry).rotateX(rx);

        for (Cube cube : bone.cubes) {
            Matrix4f cp = pose;
            Matrix3f cn = normal;
            // Cubes without their own rotation reuse the bone matrices and allocate nothing.
            if (cube.rx != 0 || cube.ry != 0 || cube.rz != 0) {
                cp = new Matrix4f(pose).translate(cube.ox, cube.oy, cube.oz)
                        .rotateZ(rad(cube.rz)).rotateY(rad(cube.ry)).rotateX(rad(cube.rx))
                        .translate(-cube.ox, -cube.oy, -cube.oz);
                cn = new Matrix3f(normal).rotateZ(rad(cube.rz)).rotateY(rad(cube.ry)).rotateX(rad(cube.rx));
            }
            cube.emit(cp, cn, vc, light, overlay, color, pos, nrm);
        }
        for (Bone child : bone.children) {
            renderBone(child, pose, normal, vc, light, overlay, color, pos, nrm);
        }
    }

    private static float rad(float degrees) {
        return degrees * ((float) Math.PI / 180f);
    }

    // ═══════════════════════════════════════════
    //  JSON helpers
    // ═══════════════════════════════════════════

    private static float getFloat(JsonObject obj, String key, float def) {
        JsonElement e = obj.get(key);
        // Missing, non-primitive or non-numeric values all give the default.
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsFloat();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** [x,y,z] array or "x y z" string. */
    private static float[] getVec(JsonObject obj, String key, float def) {
        float[] out = {def, def, def};
        JsonElement e = obj.get(key);
        // Arrays shorter than three fill only their leading components; a string such as "1 2 3"
        // is split on whitespace.
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            JsonArray arr = e.getAsJsonArray();
            for (int i = 0; i < 3 && i < arr.size(); i++) out[i] = arr.get(i).getAsFloat();
        } else if (e.isJsonPrimitive()) {
            String[] parts = e.getAsString().trim().split("\\s+");
            for (int i = 0; i < 3 && i < parts.length; i++) out[i] = Float.parseFloat(parts[i]);
        }
        return out;
    }

    private static float[] getVec2(JsonObject obj, String key) {
        // Expects an array of at least two numbers.
        JsonArray arr = obj.getAsJsonArray(key);
        return new float[]{arr.get(0).getAsFloat(), arr.get(1).getAsFloat()};
    }

    // ═══════════════════════════════════════════
    //  Parts
    // ═══════════════════════════════════════════

    /** A group of the outliner (Bedrock bone): pivot and bind rotation plus the animated offsets. */
    private static final class Bone {
        final String name;
        final String uuid;
        final float px, py, pz;       // pivot, pixels
        final float rx, ry, rz;       // bind rotation, degrees (Blockbench space, Z-Y-X order)
        final List<Bone> children = new ArrayList<>();
        final List<Cube> cubes = new ArrayList<>();

        /**
         * Zeroed by resetPose before each pose, then added to by apply and the head look.
         */
        float ax, ay, az;             // animated rotation, degrees
        float tx, ty, tz;             // animated translation, pixels
        float sx = 1f, sy = 1f, sz = 1f;

        Bone(String name, String uuid, float px, float py, float pz, float rx, float ry, float rz) {
            this.name = name;
            this.uuid = uuid;
            this.px = px;
            this.py = py;
            this.pz = pz;
            this.rx = rx;
            this.ry = ry;
            this.rz = rz;
        }

        void resetPose() {
            ax = ay = az = 0f;
            tx = ty = tz = 0f;
            sx = sy = sz = 1f;
        }
    }

    /** A cube with per-face UVs (0..1), its own rotation about its origin. */
    private static final class Cube {
        final float x1, y1, z1, x2, y2, z2;
        final float ox, oy, oz;
        final float rx, ry, rz;
        final float[][] uv = new float[6][];
        final int[] uvRotation = new int[6];

        Cube(float[] from, float[] to, float inflate, float[] origin, float[] rotation) {
            // min and max make the order of from and to irrelevant, and inflate grows every side.
            // For example, 0..4 with inflate 0.5 becomes -0.5..4.5.
            x1 = Math.min(from[0], to[0]) - inflate;
            y1 = Math.min(from[1], to[1]) - inflate;
            z1 = Math.min(from[2], to[2]) - inflate;
            x2 = Math.max(from[0], to[0]) + inflate;
            y2 = Math.max(from[1], to[1]) + inflate;
            z2 = Math.max(from[2], to[2]) + inflate;
            ox = origin[0];
            oy = origin[1];
            oz = origin[2];
            rx = rotation[0];
            ry = rotation[1];
            rz = rotation[2];
        }

        void setFace(int face, float u1, float v1, float u2, float v2, int rotation) {
            uv[face] = new float[]{u1, v1, u2, v2};
            // Degrees become quarter turns in 0..3: 90 gives 1, 270 and -90 give 3, and 45 gives
            // 0.
            uvRotation[face] = ((rotation / 90) % 4 + 4) % 4;
        }

        /** Blockbench box UV layout from the offset and the cube size (pixels). */
        void boxUv(float u, float v, float sx, float sy, float sz, boolean mirror, float w, float h) {
            // Sizes are floored to whole pixels before the layout; for example, 2.5 becomes 2.
            sx = (float) Math.floor(sx);
            sy = (float) Math.floor(sy);
            sz = (float) Math.floor(sz);
            float[][] r = new float[6][];
            // The top strip, sz tall, holds up and down. Below it, sy tall, come east, north, west
            // and south from left to right. For example, an 8×8×8 cube at offset 0,0 has north at
            // u 8..16 and v 8..16.
            r[NORTH] = new float[]{u + sz, v + sz, u + sz + sx, v + sz + sy};
            r[EAST] = new float[]{u, v + sz, u + sz, v + sz + sy};
            r[SOUTH] = new float[]{u + 2 * sz + sx, v + sz, u + 2 * sz + 2 * sx, v + sz + sy};
            r[WEST] = new float[]{u + sz + sx, v + sz, u + 2 * sz + sx, v + sz + sy};
            // Up is flipped in both u and v, and down only in u.
            r[UP] = new float[]{u + sz + sx, v + sz, u + sz, v};
            r[DOWN] = new float[]{u + sz + 2 * sx, v, u + sz + sx, v + sz};
            // Mirroring swaps the east and west regions here, and every face then has its u
            // flipped in the loop below.
            if (mirror) {
                float[] east = r[EAST];
                r[EAST] = r[WEST];
                r[WEST] = east;
            }
            for (int f = 0; f < 6; f++) {
                float[] q = r[f];
                if (mirror) setFace(f, q[2] / w, q[1] / h, q[0] / w, q[3] / h, 0);
                else setFace(f, q[0] / w, q[1] / h, q[2] / w, q[3] / h, 0);
            }
        }

        /** Emits each textured face as a quad (corners TL, BL, BR, TR seen from outside). */
        void emit(Matrix4f pose, Matrix3f normal, class_4588 vc, int light, int overlay, int color,
                  Vector3f pos, Vector3f nrm) {
            for (int f = 0; f < 6; f++) {
                float[] q = uv[f];
                if (q == null) continue;
                float[][] c = corners(f);
                // Texture corners TL, TR, BR, BL; a face rotation turns the texture clockwise
                float[][] t = {{q[0], q[1]}, {q[2], q[1]}, {q[2], q[3]}, {q[0], q[3]}};
                // Maps the geometric corners TL, BL, BR, TR to texture indices 0, 3, 2, 1.
                // Subtracting uvRotation shifts which texture corner each vertex gets; with 1, the
                // TL vertex takes the BL texel.
                int[] order = {0, 3, 2, 1};
                // One normal per face, taken from the fifth row of corners.
                normal.transform(nrm.set(c[4][0], c[4][1], c[4][2])).normalize();
                for (int i = 0; i < 4; i++) {
                    float[] tex = t[(order[i] - uvRotation[f] + 4) % 4];
                    pose.transformPosition(pos.set(c[i][0], c[i][1], c[i][2]));
                    vc.method_23919(pos.x(), pos.y(), pos.z(), color, tex[0], tex[1], overlay, light,
                            nrm.x(), nrm.y(), nrm.z());
                }
            }
        }

        /** Corners TL, BL, BR, TR of a face and its normal (index 4). */
        private float[][] corners(int f) {
            return switch (f) {
                case NORTH -> new float[][]{{x2, y2, z1}, {x2, y1, z1}, {x1, y1, z1}, {x1, y2, z1}, {0, 0, -1}};
                case EAST -> new float[][]{{x2, y2, z2}, {x2, y1, z2}, {x2, y1, z1}, {x2, y2, z1}, {1, 0, 0}};
                case SOUTH -> new float[][]{{x1, y2, z2}, {x1, y1, z2}, {x2, y1, z2}, {x2, y2, z2}, {0, 0, 1}};
                case WEST -> new float[][]{{x1, y2, z1}, {x1, y1, z1}, {x1, y1, z2}, {x1, y2, z2}, {-1, 0, 0}};
                case UP -> new float[][]{{x1, y2, z1}, {x1, y2, z2}, {x2, y2, z2}, {x2, y2, z1}, {0, 1, 0}};
                default -> new float[][]{{x1, y1, z2}, {x1, y1, z1}, {x2, y1, z1}, {x2, y1, z2}, {0, -1, 0}};
            };
        }
    }

    /** One animation: per-bone channels of keyframes. */
    private static final class Animation {
        final String loop;
        float length;
        final Map<Bone, BoneTrack> tracks = new LinkedHashMap<>();

        Animation(String loop, float length) {
            this.loop = loop;
            this.length = length;
        }

        BoneTrack track(Bone bone) {
            return tracks.computeIfAbsent(bone, b -> new BoneTrack());
        }

        void finish() {
            float last = 0f;
            for (BoneTrack track : tracks.values()) last = Math.max(last, track.finish());
            // An explicit length is kept even when keyframes run past it.
            if (length <= 0f) length = last;
        }

        void apply(float seconds) {
            float t = seconds;
            // With a length of 0, t is never wrapped or clamped, and sample holds the value of the
            // last key.
            if (length > 0f) {
                if (loop.equals("loop")) {
                    // For example, 2.5 s into a 2 s loop samples at 0.5 s.
                    t = seconds % length;
                } else if (seconds > length) {
                    if (loop.equals("hold")) t = length;
                    else return;                                   // "once": back to the bind pose
                }
            }
            for (Map.Entry<Bone, BoneTrack> e : tracks.entrySet()) {
                Bone bone = e.getKey();
                BoneTrack track = e.getValue();
                float[] v;
                if ((v = sample(track.rotation, t)) != null) {
                    // Rotation X and Y, and position X, are negated before they are added, the
                    // same flips that parseBedrock and the head look use.
                    bone.ax += -v[0];
                    bone.ay += -v[1];
                    bone.az += v[2];
                }
                if ((v = sample(track.position, t)) != null) {
                    bone.tx += -v[0];
                    bone.ty += v[1];
                    bone.tz += v[2];
                }
                if ((v = sample(track.scale, t)) != null) {
                    bone.sx *= v[0];
                    bone.sy *= v[1];
                    bone.sz *= v[2];
                }
            }
        }

        /** Value of a channel at time t (Blockbench interpolation rules), or null when empty. */
        private static float[] sample(List<Keyframe> keys, float t) {
            if (keys.isEmpty()) return null;
            int after = 0;
            while (after < keys.size() && keys.get(after).time <= t) after++;
            // Before the first key, its pre value holds; after the last, its post value holds.
            if (after == 0) return keys.get(0).pre;
            if (after == keys.size()) return keys.get(after - 1).post;

            Keyframe b = keys.get(after - 1);
            Keyframe a = keys.get(after);
            float[] from = b.post;
            // A step key keeps its post value until the next key.
            if (b.interpolation.equals("step")) return from;
            float[] to = a.pre;
            // For example, with keys at 0 and 2 and t = 0.5, alpha is 0.25.
            float alpha = (t - b.time) / (a.time - b.time);
            float[] out = new float[3];
            if (b.interpolation.equals("catmullrom") || a.interpolation.equals("catmullrom")) {
                // Catmull-Rom is used if either end is catmullrom; at the ends of the list, the
                // missing neighbour reuses from or to.
                float[] before = after >= 2 ? keys.get(after - 2).post : from;
                float[] next = after + 1 < keys.size() ? keys.get(after + 1).pre : to;
                for (int i = 0; i < 3; i++) out[i] = catmullRom(alpha, before[i], from[i], to[i], next[i]);
            } else {
                for (int i = 0; i < 3; i++) out[i] = from[i] + (to[i] - from[i]) * alpha;
            }
            return out;
        }

        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            float v0 = (p2 - p0) * 0.5f;
            float v1 = (p3 - p1) * 0.5f;
            float t2 = t * t;
            float t3 = t * t2;
            // Hermite form with tangents v0 and v1: t = 0 gives p1 and t = 1 gives p2.
            return (2 * p1 - 2 * p2 + v0 + v1) * t3 + (-3 * p1 + 3 * p2 - 2 * v0 - v1) * t2 + v0 * t + p1;
        }
    }

    private static final class BoneTrack {
        final List<Keyframe> rotation = new ArrayList<>();
        final List<Keyframe> position = new ArrayList<>();
        final List<Keyframe> scale = new ArrayList<>();

        List<Keyframe> channel(String name) {
            return switch (name) {
                case "rotation" -> rotation;
                case "position" -> position;
                case "scale" -> scale;
                default -> null;
            };
        }

        float finish() {
            float last = 0f;
            for (List<Keyframe> keys : List.of(rotation, position, scale)) {
                // List.sort is stable, so keys with the same time keep their load order.
                keys.sort((k1, k2) -> Float.compare(k1.time, k2.time));
                if (!keys.isEmpty()) last = Math.max(last, keys.get(keys.size() - 1).time);
            }
            return last;
        }
    }

    private static final class Keyframe {
        final float time;
        final float[] pre;
        final float[] post;
        final String interpolation;

        Keyframe(float time, float[] pre, float[] post, String interpolation) {
            this.time = time;
            this.pre = pre;
            this.post = post;
            this.interpolation = interpolation;
        }
    }

    /**
     * startTicks is the animationProgress when this animation began for the entity.
     */
    private record Playing(String name, float startTicks) {}
}
