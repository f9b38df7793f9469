/*
 * Draws a clickable widget from a texture and centres a bold, shadowed label scaled by 1.2 over
 * it. Clicks reaching method_25348 run the Runnable given to the constructor. When hasStates is
 * set, one texture holds three vertically stacked strips of textureHeight each, and field_22763
 * and method_49606 pick the strip. Otherwise, a separate hover texture marks the hover state, or a
 * faint white fill when no hover texture is given.
 */
package fr.dranetro.arceusui.client.widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public class TexturedButtonWidget extends class_339 {
    private final class_2960 texture;
    private final class_2960 hoverTexture;
    private final int textureWidth;
    private final int textureHeight;
    private final boolean hasStates;
    private final Runnable onPress;

    public TexturedButtonWidget(int x, int y, int width, int height, class_2960 texture, int textureWidth, int textureHeight, boolean hasStates, class_2561 message, Runnable onPress) {
        // Passes a null hover texture, so the hover state in the non-stacked path falls back to
        // the white overlay.
        this(x, y, width, height, texture, null, textureWidth, textureHeight, hasStates, message, onPress);
    }

    public TexturedButtonWidget(int x, int y, int width, int height, class_2960 texture, class_2960 hoverTexture, int textureWidth, int textureHeight, boolean hasStates, class_2561 message, Runnable onPress) {
        super(x, y, width, height, message);
        this.texture = texture;
        this.hoverTexture = hoverTexture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.hasStates = hasStates;
        this.onPress = onPress;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        
        if (this.hasStates) {
            // Texture holds three stacked states: normal, hovered, disabled
            int vOffset = 0;
            if (!this.field_22763) {
                // Example: a textureHeight of 20 gives v 40, the third strip, and the draw call
                // below declares the sheet 60 tall.
                vOffset = this.textureHeight * 2;
            } else if (this.method_49606()) {
                vOffset = this.textureHeight;
            }
            // The drawn region is the widget's size, but the sheet is declared textureWidth by
            // three heights, so each strip must be exactly textureHeight tall.
            context.method_25290(this.texture, this.method_46426(), this.method_46427(), 0, vOffset, this.method_25368(), this.method_25364(), this.textureWidth, this.textureHeight * 3);
        } else {
            
            // The hover look also requires field_22763, so a widget with field_22763 false always
            // draws the plain texture.
            boolean useHover = this.method_49606() && this.field_22763;
            class_2960 texToDraw = (useHover && hoverTexture != null) ? hoverTexture : texture;
            context.method_25290(texToDraw, this.method_46426(), this.method_46427(), 0, 0, this.method_25368(), this.method_25364(), this.textureWidth, this.textureHeight);
            if (useHover && hoverTexture == null) {
                // An alpha byte of 0x30 out of 0xFF keeps the white fill faint over the texture
                // already drawn.
                int overlay = 0x30FFFFFF; 
                context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), overlay);
            }
        }

        
        class_327 textRenderer = class_310.method_1551().field_1772;
        int textColor = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        
        
        class_2561 boldMessage = this.method_25369().method_27661().method_27694(style -> style.method_10982(true));
        
        float textScale = 1.2F; 
        // The width is scaled by hand to match the 1.2 scale applied later, and the int cast
        // truncates it. Example: a 50 px label gives 60, which centres at x+20 in a 100 px button.
        int textWidth = (int)(textRenderer.method_27525(boldMessage) * textScale);
        int textHeight = (int)(textRenderer.field_2000 * textScale); 
        int textX = this.method_46426() + (this.method_25368() - textWidth) / 2;
        int textY = this.method_46427() + (this.method_25364() - textHeight) / 2;
        
        
        context.method_51448().method_22903();
        // The label is then drawn at 0,0 in this moved, scaled frame, and the calls before and
        // after keep that change to this label only.
        context.method_51448().method_46416(textX, textY, 0.0F);
        context.method_51448().method_22905(textScale, textScale, 1.0F);
        
        context.method_51439(textRenderer, boldMessage, 0, 0, textColor, true);
        context.method_51448().method_22909();
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Throws NullPointerException if the constructor was given a null onPress.
        this.onPress.run();
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
