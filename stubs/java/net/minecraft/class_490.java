// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.ingame.InventoryScreen (intermediary class_490): only the static drawEntity the code calls (poses the entity, runs its renderer in a scissor; 3D draws nothing).
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_490 {
    private class_490() {}

    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f, float mouseX, float mouseY, class_1309 entity) {
        float cx = (x1 + x2) / 2.0F;
        float cy = (y1 + y2) / 2.0F;
        context.method_44379(x1, y1, x2, y2);
        float h = (float) Math.atan((cx - mouseX) / 40.0F);
        float i = (float) Math.atan((cy - mouseY) / 40.0F);
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf pitch = new Quaternionf().rotateX(i * 20.0F * ((float) Math.PI / 180.0F));
        rotation.mul(pitch);
        float bodyYaw = entity.field_6283;
        float yaw = entity.method_36454();
        float entityPitch = entity.method_36455();
        float prevHeadYaw = entity.field_6259;
        float headYaw = entity.field_6241;
        entity.field_6283 = 180.0F + h * 20.0F;
        entity.method_36456(180.0F + h * 40.0F);
        entity.method_36457(-i * 20.0F);
        entity.field_6241 = entity.method_36454();
        entity.field_6259 = entity.method_36454();
        // Fixed at 1 here, where the game uses the entity's own scale for both the vertical offset
        // and the size divisor, so scaled entities are framed differently.
        float scale = 1.0F;
        Vector3f translation = new Vector3f(0.0F, entity.method_17682() / 2.0F + f * scale, 0.0F);
        method_48472(context, cx, cy, size / scale, translation, rotation, pitch, entity);
        entity.field_6283 = bodyYaw;
        entity.method_36456(yaw);
        entity.method_36457(entityPitch);
        entity.field_6259 = prevHeadYaw;
        entity.field_6241 = headYaw;
        context.method_44380();
    }

    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation, Quaternionf rotation, Quaternionf cameraRotation, class_1309 entity) {
        context.method_51448().method_22903();
        context.method_51448().method_22904(x, y, 50.0);
        context.method_51448().method_22905(size, size, -size);
        context.method_51448().method_46416(translation.x, translation.y, translation.z);
        context.method_51448().method_22907(rotation);
        class_308.method_34742();
        // cameraRotation is ignored here; the game conjugates it and hands it to the dispatcher as
        // the camera rotation before rendering.
        class_898 dispatcher = class_310.method_1551().method_1561();
        dispatcher.method_3948(false);
        dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, context.method_51448(), context.method_51450(), 15728880);
        context.method_51452();
        dispatcher.method_3948(true);
        context.method_51448().method_22909();
        class_308.method_24211();
    }
}
