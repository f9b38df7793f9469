/*
 * Builds a menu screen with a left column of three stacked textured buttons and a row of three
 * small link buttons, and each frame draws a background, a logo, a scaled player-count label and a
 * spinning player model in a right-hand panel. method_25426 and method_25394 recompute the same
 * margin, panel and logo values from field_22789 and field_22790, so both must change together or
 * the buttons drift away from the drawn logo. Each frame, getOnlinePlayerCount reads the last
 * result held in serverInfoPing and now and then starts a new ping off the render thread.
 * skinRotation carries the model's angle from frame to frame.
 */
package fr.dranetro.arceusui.client.screen;

import fr.dranetro.arceusui.client.widget.TexturedButtonWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_429;
import net.minecraft.class_4597;
import net.minecraft.class_526;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_644;
import net.minecraft.class_765;

import org.joml.Quaternionf;

import java.util.concurrent.CompletableFuture;

@Environment(EnvType.CLIENT)
public class CustomMainMenuScreen extends FixedScaleScreen {

    private static final class_2561 TITLE = class_2561.method_43470("Menu Principal");

    // ─── Server & Player Count ───────────────────────────────────────────────
    private static final String SERVER_ADDRESS = "play.server.example";

    // ─── Textures ────────────────────────────────────────────────────────────
    private static final class_2960 BACKGROUND_TEXTURE    = class_2960.method_60655("arceusui", "textures/gui/background.png");
    private static final class_2960 LOGO_TEXTURE          = class_2960.method_60655("arceusui", "textures/gui/logo.png");
    /**
     * Each normal/hover pair from here down goes to one TexturedButtonWidget, together with a
     * texture size equal to that button's own width and height.
     */
    private static final class_2960 BUTTON_TEXTURE        = class_2960.method_60655("arceusui", "textures/gui/button.png");
    private static final class_2960 BUTTON_HOVER_TEXTURE  = class_2960.method_60655("arceusui", "textures/gui/button_hover.png");
    private static final class_2960 TIKTOK_TEXTURE        = class_2960.method_60655("arceusui", "textures/gui/tiktok.png");
    private static final class_2960 TIKTOK_HOVER_TEXTURE  = class_2960.method_60655("arceusui", "textures/gui/tiktok_hover.png");
    private static final class_2960 SHOP_TEXTURE          = class_2960.method_60655("arceusui", "textures/gui/shop.png");
    private static final class_2960 SHOP_HOVER_TEXTURE    = class_2960.method_60655("arceusui", "textures/gui/shop_hover.png");
    private static final class_2960 DISCORD_TEXTURE       = class_2960.method_60655("arceusui", "textures/gui/discord.png");
    private static final class_2960 DISCORD_HOVER_TEXTURE = class_2960.method_60655("arceusui", "textures/gui/discord_hover.png");

    // ─── Layout ratios ──────────────────────────────────────────────────────
    private static final float MARGIN_RATIO          = 0.02f;   // marge globale
    /**
     * Share of field_22789 given to the left column; at a width of 480 it gives 134, and the logo,
     * button and link-row positions all derive from that.
     */
    private static final float LEFT_PANEL_RATIO      = 0.28f;   // taille du panel gauche
    private static final float LOGO_WIDTH_RATIO      = 1.0f;    // logo remplit entièrement le panel gauche
    /**
     * These two multiply, so the logo is 0.68 of the panel width tall: 134 * 0.85 * 0.8 = 91.12,
     * cut to 91.
     */
    private static final float LOGO_HEIGHT_RATIO     = 0.85f;
    private static final float LOGO_ASPECT           = 0.8f;
    /**
     * Above 1, so buttons are wider than the panel: 134 * 1.08 = 144.72, cut to 144.
     */
    private static final float BUTTON_WIDTH_RATIO    = 1.08f;   // boutons plus larges
    private static final int   BUTTON_HEIGHT         = 28;
    private static final int   BUTTON_SPACING        = 8;
    /**
     * Three link buttons and two gaps make a row 3 * 26 + 2 * 18 = 114 wide.
     */
    private static final int   SOCIAL_BTN_SIZE       = 26;
    private static final int   SOCIAL_SPACING        = 18;

    // ─── Player skin panel ──────────────────────────────────────────────────
    private static final float SKIN_PANEL_WIDTH_RATIO  = 0.38f;
    private static final float SKIN_PANEL_HEIGHT_RATIO = 0.75f;

    // ─── Player model rotation ───────────────────────────────────────────────
    private float skinRotation = 0.0f;

    /**
     * Shared between the background task in getOnlinePlayerCount and the per-frame polling there,
     * and released in method_25432.
     */
    private final class_644 pinger = new class_644();
    /**
     * Kept for the life of the screen so a result written by one ping stays readable by later
     * frames; the Play button builds its own entry instead.
     */
    private final class_642 serverInfoPing = new class_642("Example Server", SERVER_ADDRESS, class_642.class_8678.field_45611);
    /**
     * Starting at 0 makes the first call to getOnlinePlayerCount start a ping at once.
     */
    private long lastPingTime = 0;

    public CustomMainMenuScreen() {
        super(TITLE);
    }

    @Override
    protected void method_25426() {
        // FixedScaleScreen runs first; on its first call it stores the GUI scale setting and may
        // replace it, so field_22789 and field_22790 can differ between calls.
        super.method_25426();

        // Two percent of the width with a floor of 8: width 480 gives 9, width 300 gives 6 and so
        // 8.
        int margin    = Math.max(8, (int)(field_22789 * MARGIN_RATIO));

        // Panel gauche — LOGO occupe entièrement cette largeur
        int leftPanelWidth  = (int)(field_22789 * LEFT_PANEL_RATIO);
        // The column is pushed right by 8% of its width: 134 * 0.08 = 10.72, cut to 10, so leftX
        // is 19 at width 480.
        int leftX           = margin + (int)(leftPanelWidth * 0.08);

        // Hauteur que le logo occupera au rendu
        int logoHeight = (int)(leftPanelWidth * LOGO_HEIGHT_RATIO * LOGO_ASPECT);

        // ── Boutons centrés dans le panneau gauche, placés SOUS le logo ──
        int buttonWidth   = (int)(leftPanelWidth * BUTTON_WIDTH_RATIO);

        // Centres the wider button on the panel and nudges it right by 1%: with 134 and 144, (134
        // - 144) / 2 = -5 and 1.34 cuts to 1, so buttonX = leftX - 4.
        int buttonX       = leftX + (leftPanelWidth - buttonWidth) / 2 + (int)(leftPanelWidth * 0.01);

        // Espace sous le logo avant le premier bouton
        int currentY      = margin + logoHeight + 16 + 29;

        // ══ Play button ══
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY, buttonWidth, BUTTON_HEIGHT,
                BUTTON_TEXTURE, BUTTON_HOVER_TEXTURE, buttonWidth, BUTTON_HEIGHT, false,
                class_2561.method_43470("REJOINDRE"),
                () -> {
                    // The lambda runs later, on click, so field_22787 is checked then rather than
                    // at build time.
                    if (this.field_22787 != null) {
                        class_642 serverInfo = new class_642("Example Server", SERVER_ADDRESS, class_642.class_8678.field_45611);
                        class_412.method_36877(this, this.field_22787, class_639.method_2950(SERVER_ADDRESS), serverInfo, false, null);
                    }
                }
        ));
        // Each button takes 28 plus an 8 gap, so rows step by 36; with margin 9 and logo 91 the
        // first row is at 9 + 91 + 45 = 145, then 181 and 217.
        currentY += BUTTON_HEIGHT + BUTTON_SPACING;

        // ══ Single-Player button ══
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY, buttonWidth, BUTTON_HEIGHT,
                BUTTON_TEXTURE, BUTTON_HOVER_TEXTURE, buttonWidth, BUTTON_HEIGHT, false,
                class_2561.method_43470("SOLO"),
                () -> {
                    if (this.field_22787 != null) {
                        // A fresh CustomMainMenuScreen, not this instance, is handed to class_526.
                        this.field_22787.method_1507(new class_526(new CustomMainMenuScreen()));
                    }
                }
        ));
        currentY += BUTTON_HEIGHT + BUTTON_SPACING;

        // ══ Options button ══
        this.method_37063(new TexturedButtonWidget(
                buttonX, currentY, buttonWidth, BUTTON_HEIGHT,
                BUTTON_TEXTURE, BUTTON_HOVER_TEXTURE, buttonWidth, BUTTON_HEIGHT, false,
                class_2561.method_43470("OPTIONS"),
                () -> {
                    if (this.field_22787 != null) {
                        // As with the Solo button, a new CustomMainMenuScreen is passed, along
                        // with field_1690 from field_22787.
                        this.field_22787.method_1507(new class_429(new CustomMainMenuScreen(), this.field_22787.field_1690));
                    }
                }
        ));
        // With the rows traced above this is 217 + 28 = 245.
        int bottomOfMainButtons = currentY + BUTTON_HEIGHT;

        // ══ Small buttons (Social) ══
        // Anchored to the bottom, but never overlapping the main buttons
        int socialYFromBottom = field_22790 - margin - SOCIAL_BTN_SIZE - 16;
        // At height 270 and margin 9 the bottom-anchored value is 270 - 9 - 26 - 16 = 219, but the
        // minimum is 245 + 8 + 14 = 267, so the max picks 267 and the row stays under the main
        // buttons even when that puts it past field_22790.
        int socialYMinimum    = bottomOfMainButtons + BUTTON_SPACING + 14;
        int socialY           = Math.max(socialYFromBottom, socialYMinimum);
        
        int totalSocialWidth = 3 * SOCIAL_BTN_SIZE + 2 * SOCIAL_SPACING;

        // Centres the 114-wide row on the panel: (134 - 114) / 2 = 10, plus the same 1% nudge, so
        // socialStartX = leftX + 11.
        int socialStartX     = leftX + (leftPanelWidth - totalSocialWidth) / 2 + (int)(leftPanelWidth * 0.01);

        // TikTok
        this.method_37063(new TexturedButtonWidget(
                socialStartX, socialY, SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE,
                TIKTOK_TEXTURE, TIKTOK_HOVER_TEXTURE, SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE, false,
                class_2561.method_43473(),
                () -> class_156.method_668().method_670("https://www.tiktok.com/@exampleserver")
        ));

        // Shop
        this.method_37063(new TexturedButtonWidget(
                socialStartX + SOCIAL_BTN_SIZE + SOCIAL_SPACING, socialY, SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE,
                SHOP_TEXTURE, SHOP_HOVER_TEXTURE, SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE, false,
                class_2561.method_43473(),
                () -> class_156.method_668().method_670("https://server.example/shop")
        ));

        // Discord
        this.method_37063(new TexturedButtonWidget(
                socialStartX + (SOCIAL_BTN_SIZE + SOCIAL_SPACING) * 2, socialY, SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE,
                DISCORD_TEXTURE, DISCORD_HOVER_TEXTURE, SOCIAL_BTN_SIZE, SOCIAL_BTN_SIZE, false,
                class_2561.method_43473(),
                () -> class_156.method_668().method_670("https://discord.gg/exampleserver")
        ));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // These four lines must match the values in method_25426, since the button positions there
        // are laid out around the logo drawn here.
        int margin    = Math.max(8, (int)(field_22789 * MARGIN_RATIO));

        int leftPanelWidth = (int)(field_22789 * LEFT_PANEL_RATIO);
        int leftX          = margin + (int)(leftPanelWidth * 0.08);
        int logoWidth      = (int)(leftPanelWidth * LOGO_WIDTH_RATIO);
        int logoHeight     = (int)(leftPanelWidth * LOGO_HEIGHT_RATIO * LOGO_ASPECT);

        // Background
        context.method_25290(BACKGROUND_TEXTURE, 0, 0, 0, 0, field_22789, field_22790, field_22789, field_22790);

        // Logo
        int logoX = leftX + (leftPanelWidth - logoWidth) / 2;
        // The logo's top sits at margin, matching the margin + logoHeight start of the first
        // button row.
        int logoY = margin;
        context.method_25290(LOGO_TEXTURE, logoX, logoY, 0, 0, logoWidth, logoHeight, logoWidth, logoHeight);

        // Starts from leftPanelWidth and two margins, without the 8% shift used for leftX: at
        // width 480 this is 152, giving a right panel 319 wide and 252 tall.
        int rightPanelX      = leftPanelWidth + margin * 2;
        int rightPanelWidth  = field_22789 - rightPanelX - margin;
        int rightPanelY      = margin;
        int rightPanelHeight = field_22790 - margin * 2;

        // With those sizes: width 319 * 0.38 = 121, height (252 - 16) * 0.75 = 177, X = 152 + 158
        // = 310 (80% of the free 198), Y = 9 + 45 = 54 (60% of the free 75).
        int skinPanelWidth  = (int)(rightPanelWidth * SKIN_PANEL_WIDTH_RATIO);
        int skinPanelHeight = (int)((rightPanelHeight - 16) * SKIN_PANEL_HEIGHT_RATIO);
        int skinPanelX      = rightPanelX + (int)((rightPanelWidth - skinPanelWidth) * 0.8);
        int skinPanelY      = rightPanelY + (int)((rightPanelHeight - skinPanelHeight) * 0.60);

        // ─── Player Count & Label ─────────────────────────────────────────
        String playerCount = getOnlinePlayerCount();
        class_2561 playerText = class_2561.method_43470("Il y a actuellement " + playerCount + " joueurs.");
        
        float textScale = 1.5f;
        // The font measures the unscaled width, so it is multiplied by textScale to centre the
        // 1.5-sized label over the skin panel and place it 6 above it.
        int ptWidth = this.field_22793.method_27525(playerText);
        
        int scaledPtWidth = (int) (ptWidth * textScale);
        int scaledPtHeight = (int) (this.field_22793.field_2000 * textScale);
        int playerTextX = skinPanelX + (skinPanelWidth - scaledPtWidth) / 2;
        int playerTextY = skinPanelY - scaledPtHeight - 6;

        // Draw semi-transparent background
        context.method_25294(playerTextX - 4, playerTextY - 2, playerTextX + scaledPtWidth + 4, playerTextY + scaledPtHeight + 2, 0xAA000000);

        context.method_51448().method_22903();
        // The offset is applied before the 1.5 factor so the factor affects only the glyphs, not
        // playerTextX and playerTextY; the matching method_22909 keeps both out of later drawing.
        context.method_51448().method_46416(playerTextX, playerTextY, 0.0f);
        context.method_51448().method_22905(textScale, textScale, 1.0f);
        context.method_51439(this.field_22793, playerText, 0, 0, 0xFFFFFF, true);
        context.method_51448().method_22909();

        // ─── Player Model Panel ──────────────────────────────────────────────
        context.method_25294(skinPanelX - 1, skinPanelY - 1, skinPanelX + skinPanelWidth + 1, skinPanelY + skinPanelHeight + 1, 0xFF555555);
        // Drawn after the fill one pixel larger on every side, leaving a one-pixel frame of the
        // first colour.
        context.method_25294(skinPanelX, skinPanelY, skinPanelX + skinPanelWidth, skinPanelY + skinPanelHeight, 0xFF1A1A2E);

        // Update rotation angle
        skinRotation += delta * 1.5f;
        
        // Draw the rotating player model
        float entityScale = skinPanelHeight * 0.42f;
        // The model is anchored at the panel's horizontal centre and 30% down, sized to 0.42 of
        // the panel height: 177 * 0.42 = 74.34 at width 480.
        int entityX = skinPanelX + skinPanelWidth / 2;
        int entityY = skinPanelY + (int)(skinPanelHeight * 0.30f);
        
        drawRotatingPlayerModel(context, entityX, entityY, entityScale, skinRotation);

        // Called last so the added widgets are drawn over the background, logo, label and model.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // ─── Helpers ────────────────────────────────────────────────────────────

    private void drawCenteredLabel(class_332 context, String label, int x, int y, int btnWidth) {
        // Measures at full size, halves that width, and offsets by (btnWidth - scaledW) / 2 so the
        // half-size text is centred in btnWidth.
        class_2561 text   = class_2561.method_43470(label);
        int  textW  = this.field_22793.method_27525(text);
        float scale = 0.5f;
        int  scaledW = (int)(textW * scale);
        context.method_51448().method_22903();
        context.method_51448().method_46416(x + (btnWidth - scaledW) / 2.0f, y, 0.0f);
        context.method_51448().method_22905(scale, scale, 1.0f);
        context.method_51439(this.field_22793, text, 0, 0, 0xFFFFFF, false);
        context.method_51448().method_22909();
    }

    // ─── Player Model Renderer ───────────────────────────────────────────────

    /**
     * Renders the local player model using the cached skin textures.
     */
    private void drawRotatingPlayerModel(class_332 context, int x, int y, float scale, float rotation) {
        context.method_51448().method_22903();
        context.method_51448().method_22904(x, y, 50.0); 
        // One factor on all three axes keeps the model's proportions.
        context.method_51448().method_22905(scale, scale, scale);
        
        // The angle is accumulated in degrees (1.5 per unit of delta) and turned into radians for
        // a rotation about the Y axis.
        Quaternionf yRot = new Quaternionf().rotateY((float) Math.toRadians(rotation));
        context.method_51448().method_22907(yRot);

        // class_308.method_34742 here and class_308.method_24211 at the end bracket the model
        // draw.
        class_308.method_34742();
        class_4597.class_4598 immediate = this.field_22787.method_22940().method_23000();

        FakePlayerRenderer.render(context.method_51448(), immediate, class_765.field_32767, rotation);

        // Runs while the translate, scale and rotation are still pushed, before method_22909
        // removes them.
        immediate.method_22993();
        context.method_51448().method_22909();
        class_308.method_24211();
    }

    /**
     * Starts a ping on another thread when more than 5000 has passed since lastPingTime by
     * class_156.method_658, polls pinger on every call, and formats field_41861's count, falling
     * back to "0" while no result is held.
     */
    private String getOnlinePlayerCount() {
        long now = class_156.method_658();
        if (now - lastPingTime > 5000) {
            lastPingTime = now;
            // Resolution et connexion bloquantes : hors du thread de rendu
            CompletableFuture.runAsync(() -> {
                try {
                    pinger.method_3003(serverInfoPing, () -> {}, () -> {});
                } catch (Exception ignored) {}
            });
        }
        try {
            // Runs on the calling thread each frame, independently of whether a ping was just
            // started.
            pinger.method_3000();
        } catch (Exception ignored) {}
        
        if (serverInfoPing.field_41861 != null) {
            return String.valueOf(serverInfoPing.field_41861.comp_1280());
        }
        return "0";
    }

    @Override
    public boolean method_25422() {
        // Do not pause the game while this screen is open
        return false;
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Releases pinger after the superclass has run its own close logic.
        pinger.method_3004();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Empêche le fond opaque par défaut de s'afficher
    }
}
