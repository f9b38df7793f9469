package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

/** Rules: GuiLayout / GuiPreset / GuiNode JSON round trips and action data parsing. */
class GuiJsonRulesTest {

    @Test
    void layoutRoundTripKeepsElementsAndActions() {
        GuiLayout shop = GuiLayout.shopPreset("Bob");
        String json = shop.toJson();
        GuiLayout back = GuiLayout.fromJson(json);
        // The re-serialised copy must equal the first string exactly, so no field may be lost or
        // reordered.
        assertEquals(json, back.toJson());
        assertEquals("Bob's Shop", back.getTitle());
        // Relies on element 3 of the shop preset being the diamond sword purchase. Its payload is
        // itself a JSON object.
        GuiLayout.GuiElement buy = back.getElements().get(3);
        assertEquals("buy", buy.action);
        assertEquals("diamond_sword", JsonParser.parseString(buy.payload).getAsJsonObject().get("item").getAsString());
        // The shop's last element closes the GUI.
        assertEquals(NodeAction.CLOSE_GUI, back.getElements().get(back.getElements().size() - 1).action);
    }

    @Test
    void presetRoundTripKeepsNodesAndRuntimeJsonCarriesThem() {
        GuiPreset p = new GuiPreset("greeter");
        p.setName("Greeter");
        p.setShowTitle(false);
        GuiNode label = new GuiNode(GuiNode.TYPE_LABEL);
        label.setText("Hello {player.name}");
        GuiNode button = new GuiNode(GuiNode.TYPE_BUTTON);
        button.addAction(new NodeAction(NodeAction.RUN_COMMAND, "say hi", true));
        button.addAction(new NodeAction(NodeAction.GIVE_ITEM, "minecraft:diamond 2"));
        p.addNode(label);
        p.addNode(button);

        GuiPreset back = GuiPreset.fromJson(p.toJson());
        assertEquals(p.toJson(), back.toJson());
        // Node ids must survive the round trip.
        assertEquals(label.getNodeId(), back.getNodes().get(0).getNodeId());
        assertTrue(back.getNodes().get(1).getActions().get(0).isAsServer());

        // Runtime JSON for NPC Bob. With showTitle off, the title is the empty string.
        JsonObject runtime = JsonParser.parseString(back.toRuntimeJson("Bob")).getAsJsonObject();
        assertEquals("", runtime.get("title").getAsString(), "showTitle off");
        JsonObject el = runtime.getAsJsonArray("elements").get(1).getAsJsonObject();
        // The first action, run as server, becomes the element's flat action "run_command_server"
        // with its data as payload. The full list stays under "actions".
        assertEquals("run_command_server", el.get("action").getAsString(), "a server command gets its own type");
        assertEquals("say hi", el.get("payload").getAsString());
        assertEquals("give_item", el.getAsJsonArray("actions").get(1).getAsJsonObject().get("type").getAsString());
    }

    @Test
    void actionDataParsingFillsDefaultsAndConditions() {
        // An empty object must parse to a run_command with empty data, not run as server and with
        // no condition.
        NodeAction bare = NodeAction.fromJson(JsonParser.parseString("{}").getAsJsonObject());
        assertEquals(NodeAction.RUN_COMMAND, bare.getType());
        assertEquals("", bare.getData());
        assertFalse(bare.isAsServer() || bare.hasCondition());

        NodeAction gated = NodeAction.fromJson(JsonParser.parseString(
                "{\"type\":\"give_item\",\"data\":\"minecraft:diamond 5\",\"condition\":\"score_gte\",\"conditionValue\":\"coins:10\"}")
                .getAsJsonObject());
        assertTrue(gated.hasCondition());
        assertEquals("coins:10", gated.getConditionValue());
        // A conditioned action must also survive the round trip unchanged.
        assertEquals(gated.toJson(), NodeAction.fromJson(gated.toJson()).toJson());
    }
}
