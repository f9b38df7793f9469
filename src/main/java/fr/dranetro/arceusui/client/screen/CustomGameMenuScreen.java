package fr.dranetro.arceusui.client.screen;

import fr.dranetro.arceusui.client.widget.TexturedButtonWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_4597;
import net.minecraft.class_765;

import org.joml.Quaternionf;

/**
 * Panel with a logo overlapping its top edge, a spinning player model on the left and four buttons
 * plus three social icons on the right.
 */
@Environment(EnvType.CLIENT)
public class CustomGameMenuScreen extends FixedScaleScreen {
    private static final class_2561 TITLE = class_2561.method_43470("Menu en jeu");

    // Textures
    private static final class_2960 LOGO_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/logo.png");
    private static final class_2960 BUTTON_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/button.png");
    private static final class_2960 BUTTON_HOVER_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/button_hover.png");
    private static final class_2960 DISCORD_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/discord.png");
    private static final class_2960 DISCORD_HOVER_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/discord_hover.png");
    private static final class_2960 SHOP_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/shop.png");
    private static final class_2960 SHOP_HOVER_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/shop_hover.png");
    private static final class_2960 TIKTOK_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/tiktok.png");
    private static final class_2960 TIKTOK_HOVER_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/tiktok_hover.png");

    // Proportions
    private static final float PANEL_WIDTH_RATIO = 0.48f;
    private static final float PANEL_HEIGHT_RATIO = 0.55f;
    private static final float LOGO_WIDTH_RATIO = 0.16f;
    private static final float LOGO_ASPECT = 0.858f;

    // Couleurs
    private static final int CORNER_SIZE = 8;
    /**
     * The top byte of each color is alpha. PANEL_BG_COLOR's 0xDD leaves the panel slightly
     * translucent.
     */
    private static final int CORNER_COLOR = 0xFFDAA520;
    private static final int PANEL_BG_COLOR = 0xDD1A1A2E;
    private static final int PANEL_BORDER_COLOR = 0xFF3A3A5E;
    private static final int SKIN_BG_COLOR = 0xFF0D0D1A;

    /**
     * Kept per instance, so any new CustomGameMenuScreen starts its spin at 0.
     */
    private float skinRotation = 0f;
    private static final int SOCIAL_BTN_SIZE = 20;
    private static final int SOCIAL_SPACING = 10;

    public CustomGameMenuScreen() {
        super(TITLE);
    }

    @Override
    protected void method_25426() {
        // The geometry below is repeated in method_25394; both must change together or the widgets
        // drift off the drawn panel.
        super.method_25426();

        int panelWidth = (int) (this.field_22789 * PANEL_WIDTH_RATIO);
        int panelHeight = (int) (this.field_22790 * PANEL_HEIGHT_RATIO);
        int panelX = (this.field_22789 - panelWidth) / 2;

        int logoWidth = (int) (this.field_22789 * LOGO_WIDTH_RATIO);
        int logoHeight = (int) (logoWidth * LOGO_ASPECT);
        // The panel is pushed down by a third of the logo height. With 480x270 this gives panelW
        // 230, panelH 148, panelX 125, logo 76x65 and panelY 61+21=82.
        int panelY = (this.field_22790 - panelHeight) / 2 + logoHeight / 3;

        int innerPadding = (int) (panelWidth * 0.03f);

        // Zone des boutons à droite
        int skinAreaWidth = (int) (panelWidth * 0.42f);
        int buttonsAreaX = panelX + skinAreaWidth + innerPadding;
        int buttonsAreaWidth = panelWidth - skinAreaWidth - innerPadding * 2;

        // Boutons
        int buttonWidth = (int) (buttonsAreaWidth * 0.85f);
        // Floors keep buttons usable on small screens. With panelH 148 this gives 14 and 4, so
        // height 20 and spacing 4 come from the floors.
        int buttonHeight = Math.max(20, (int) (panelHeight * 0.095f));
        int buttonSpacing = Math.max(4, (int) (panelHeight * 0.03f));

        // Centre verticalement les boutons
        int totalButtonsHeight = (buttonHeight * 4) + (buttonSpacing * 3);
        // Centers the four-button stack, then lifts it by 5% of panelH to clear the social bar.
        // Example: 82+(148-92)/2-7 = 103.
        int buttonStartY = panelY + (panelHeight - totalButtonsHeight) / 2 - (int) (panelHeight * 0.05f);

        int buttonX = buttonsAreaX + (buttonsAreaWidth - buttonWidth) / 2;
        int currentY = buttonStartY;

        // Retour
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY,
                buttonWidth, buttonHeight,
                BUTTON_TEXTURE,
                BUTTON_HOVER_TEXTURE,
                buttonWidth,
                buttonHeight,
                false,
                class_2561.method_43470("Retour"),
                () -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(null);
                    }
                }
        ));

        currentY += buttonHeight + buttonSpacing;

        // Options
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY,
                buttonWidth, buttonHeight,
                BUTTON_TEXTURE,
                BUTTON_HOVER_TEXTURE,
                buttonWidth,
                buttonHeight,
                false,
                class_2561.method_43470("Options"),
                () -> {
                    if (this.field_22787 != null) {
                        // The options screen is given a fresh CustomGameMenuScreen, so coming back
                        // resets the model rotation.
                        this.field_22787.method_1507(new class_429(new CustomGameMenuScreen(), this.field_22787.field_1690));
                    }
                }
        ));

        currentY += buttonHeight + buttonSpacing;

        // Options du serveur
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY,
                buttonWidth, buttonHeight,
                BUTTON_TEXTURE,
                BUTTON_HOVER_TEXTURE,
                buttonWidth,
                buttonHeight,
                false,
                class_2561.method_43470("Options SampleCommunity"),
                () -> {
                }
        ));

        currentY += buttonHeight + buttonSpacing;

        // Quitter
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY,
                buttonWidth, buttonHeight,
                BUTTON_TEXTURE,
                BUTTON_HOVER_TEXTURE,
                buttonWidth,
                buttonHeight,
                false,
                class_2561.method_43470("Quitter"),
                () -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_56134(new CustomMainMenuScreen());
                    }
                }
        ));

        // Barre sociale en bas du panneau centre
        int bottomBarY = panelY + panelHeight - innerPadding - SOCIAL_BTN_SIZE;
        // Must equal 3*SOCIAL_BTN_SIZE + 2*SOCIAL_SPACING (60+20). Change it when either constant
        // changes, or the icons stop being centered.
        int totalSocialWidth = 80;
        int socialStartX = buttonsAreaX + (buttonsAreaWidth - totalSocialWidth) / 2;

        // Discord
        this.method_37063(new TexturedButtonWidget(
                socialStartX, bottomBarY,
                SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE,
                DISCORD_TEXTURE,
                DISCORD_HOVER_TEXTURE,
                SOCIAL_BTN_SIZE,
                SOCIAL_BTN_SIZE,
                false,
                class_2561.method_43473(),
                () -> class_156.method_668().method_670("https://discord.gg/samplecommunity")
        ));

        // Shop
        this.method_37063(new TexturedButtonWidget(
                socialStartX + SOCIAL_BTN_SIZE + SOCIAL_SPACING, bottomBarY,
                SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE,
                SHOP_TEXTURE,
                SHOP_HOVER_TEXTURE,
                SOCIAL_BTN_SIZE,
                SOCIAL_BTN_SIZE,
                false,
                class_2561.method_43473(),
                () -> class_156.method_668().method_670("https://samplecommunity.example/shop")
        ));

        // TikTok
        this.method_37063(new TexturedButtonWidget(
                socialStartX + (SOCIAL_BTN_SIZE + SOCIAL_SPACING) * 2, bottomBarY,
                SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE,
                TIKTOK_TEXTURE,
                TIKTOK_HOVER_TEXTURE,
                SOCIAL_BTN_SIZE,
                SOCIAL_BTN_SIZE,
                false,
                class_2561.method_43473(),
                () -> class_156.method_668().method_670("https://www.tiktok.com/@samplecommunity")
        ));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // method_25420 is overridden empty below, so this call draws nothing.
        this.method_25420(context, mouseX, mouseY, delta);

        int panelWidth = (int) (this.field_22789 * PANEL_WIDTH_RATIO);
        int panelHeight = (int) (this.field_22790 * PANEL_HEIGHT_RATIO);
        int panelX = (this.field_22789 - panelWidth) / 2;

        int logoWidth = (int) (this.field_22789 * LOGO_WIDTH_RATIO);
        int logoHeight = (int) (logoWidth * LOGO_ASPECT);
        int panelY = (this.field_22790 - panelHeight) / 2 + logoHeight / 3;
        int logoX = (this.field_22789 - logoWidth) / 2;
        // The logo ends a quarter of its height inside the panel. Example: 82-65+16 = 33.
        int logoY = panelY - logoHeight + (int) (logoHeight * 0.25f);

        // BORDURE
        context.method_25294(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, PANEL_BORDER_COLOR);

        // FOND
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BG_COLOR);

        // COINS
        context.method_25294(panelX - 1, panelY - 1, panelX + CORNER_SIZE, panelY, CORNER_COLOR);
        // Each corner is two strips laid over the 1-pixel border, forming an L of CORNER_SIZE+1
        // pixels. They must come after the border and fill to stay visible.
        context.method_25294(panelX - 1, panelY - 1, panelX, panelY + CORNER_SIZE, CORNER_COLOR);

        context.method_25294(panelX + panelWidth - CORNER_SIZE, panelY - 1, panelX + panelWidth + 1, panelY, CORNER_COLOR);
        context.method_25294(panelX + panelWidth, panelY - 1, panelX + panelWidth + 1, panelY + CORNER_SIZE, CORNER_COLOR);

        context.method_25294(panelX - 1, panelY + panelHeight, panelX + CORNER_SIZE, panelY + panelHeight + 1, CORNER_COLOR);
        context.method_25294(panelX - 1, panelY + panelHeight - CORNER_SIZE, panelX, panelY + panelHeight + 1, CORNER_COLOR);

        context.method_25294(panelX + panelWidth - CORNER_SIZE, panelY + panelHeight, panelX + panelWidth + 1, panelY + panelHeight + 1, CORNER_COLOR);
        context.method_25294(panelX + panelWidth, panelY + panelHeight - CORNER_SIZE, panelX + panelWidth + 1, panelY + panelHeight + 1, CORNER_COLOR);

        // LOGO
        context.method_25290(LOGO_TEXTURE, logoX, logoY, 0.0f, 0.0f, logoWidth, logoHeight, logoWidth, logoHeight);

        // Zone du skin
        int innerPadding = (int) (panelWidth * 0.03f);
        int skinAreaWidth = (int) (panelWidth * 0.42f);
        // The skin area's height leaves three paddings plus a SOCIAL_BTN_SIZE row for the welcome
        // line. Example: 148-18-20 = 110, so it ends at y 198 and the text sits at 209.
        int skinPanelX = panelX + innerPadding;
        int skinPanelY = panelY + innerPadding;
        int skinPanelWidth = skinAreaWidth - innerPadding;
        // Laisse de l'espace en bas pour le message de bienvenue
        int skinPanelHeight = panelHeight - innerPadding * 2 - SOCIAL_BTN_SIZE - innerPadding;

        // Fond de zone skin
        context.method_25294(skinPanelX, skinPanelY,
                skinPanelX + skinPanelWidth, skinPanelY + skinPanelHeight,
                SKIN_BG_COLOR);

        // Modele du joueur qui tourne
        skinRotation += delta * 1.5f;
        // skinRotation grows by delta*1.5 degrees each frame and is never wrapped, so spin speed
        // follows delta.
        float entityScale = skinPanelHeight * 0.42f;
        int entityX = skinPanelX + skinPanelWidth / 2;
        int entityY = skinPanelY + (int) (skinPanelHeight * 0.30f);
        drawRotatingPlayerModel(context, entityX, entityY, entityScale, skinRotation);

        // Message de bienvenue
        String playerName = "Joueur";
        // Falls back to "Joueur" when field_22787 or method_1548() is null.
        if (this.field_22787 != null && this.field_22787.method_1548() != null) {
            playerName = this.field_22787.method_1548().method_1676();
        }

        class_2561 welcomeText = class_2561.method_43470("Bienvenue ")
                .method_10852(class_2561.method_43470(playerName).method_27694(style -> style.method_36139(0x55FF55)));

        // Centered on the skin area. Text wider than the area starts left of skinPanelX.
        int welcomeX = skinPanelX + (skinPanelWidth - this.field_22793.method_27525(welcomeText)) / 2;
        int welcomeY = panelY + panelHeight - innerPadding - SOCIAL_BTN_SIZE + 5;

        // Fond sous le texte
        int wBgPadV = 2;
        context.method_25294(
                skinPanelX, welcomeY - wBgPadV,
                skinPanelX + skinPanelWidth, welcomeY + this.field_22793.field_2000 + wBgPadV,
                0xCC1A1A2E
        );
        // Widgets are drawn last, over the panel and model.
        context.method_51439(this.field_22793, welcomeText, welcomeX, welcomeY, 0xFFFFFF, true);

        // Widgets
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Unlike the button callbacks, this reads field_22787 without a null check.
     */
    private void drawRotatingPlayerModel(class_332 context, int x, int y, float scale, float rotation) {
        // method_22903 and method_22909 bracket every transform below. Keep them paired, or the
        // translate, scale and rotation leak into later drawing.
        context.method_51448().method_22903();

        // Position
        context.method_51448().method_22904(x, y, 50.0);

        // Echelle
        context.method_51448().method_22905(scale, scale, scale);

        // Rotation
        Quaternionf yRot = new Quaternionf().rotateY((float) Math.toRadians(rotation));
        context.method_51448().method_22907(yRot);

        // Rendu via FakePlayerRenderer
        class_308.method_34742();

        class_4597.class_4598 immediate = this.field_22787.method_22940().method_23000();
        FakePlayerRenderer.render(context.method_51448(), immediate, class_765.field_32767, rotation);
        // This runs before method_22909 and method_24211, so the buffered model is drawn with the
        // transforms and the class_308 setup still applied.
        immediate.method_22993();

        context.method_51448().method_22909();
        class_308.method_24211();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Ne rend PAS le fond de base.
    }
}
