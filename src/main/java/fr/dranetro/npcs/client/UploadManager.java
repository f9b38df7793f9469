package fr.dranetro.npcs.client;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.net.NpcNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;

/**
 * Manages the queuing and throttled sending of model upload chunks.
 *
 * A delay of a few ticks is inserted between chunks to avoid
 * saturating the network connection.
 *
 * This manager never opens or closes connections itself. It checks at each
 * tick whether the client connection is available before attempting to send.
 * While it is not (e.g. during a resource reload), the upload is paused and
 * resumed once the connection is back, or cancelled after
 * MAX_DISCONNECT_SECONDS.
 */
@Environment(EnvType.CLIENT)
public class UploadManager {

    /** One chunk of 32 KB. */
    private static final int CHUNK_SIZE        = 32_768;

    /** Ticks to wait between two chunk sends. */
    private static final int TICKS_BETWEEN_CHUNKS = 5;

    /** Max seconds of total disconnection before cancelling the upload. */
    private static final int MAX_DISCONNECT_SECONDS = 30;
    /** Computed in ticks: MAX_DISCONNECT_SECONDS × 20. */
    private static final int MAX_DISCONNECT_TICKS   = MAX_DISCONNECT_SECONDS * 20;

    // ─── Upload queue ─────────────────────────────────────────────────────────────

    private static byte[]   pendingData    = null;
    private static String   pendingModelId = null;
    private static int      chunkIndex     = 0;
    private static int      totalChunks    = 0;
    private static int      waitTicks      = 0;
    /** Number of consecutive ticks the connection has been unavailable. */
    private static int      disconnectedTicks = 0;

    /** Callback called when the upload finishes (success). */
    private static Runnable onComplete = null;
    /** Callback called when the upload is cancelled after a too long disconnection. */
    private static Runnable onError = null;

    // ─── API ───────────────────────────────────────────────────────────

    /**
     * Register this UploadManager with the client tick event.
     * Call this once from ArceusNPCSClient.onInitializeClient().
     */
    public static void register() {
        // Each call adds another listener. Calling this twice would run tick twice per client tick
        // and halve the delays.
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick(client));
    }

    /**
     * Queue a model binary for upload in chunks.
     *
     * @param data  model binary
     * @param id    model id
     * @param delay ticks to wait before sending the first chunk
     * @param onDone  callback called when the upload is complete
     * @param onErr   callback on error
     */
    public static void queue(byte[] data, String id, int delay,
                              Runnable onDone, Runnable onErr) {
        // Queuing overwrites any upload in progress; its callbacks are dropped without being run.
        pendingData    = data;
        pendingModelId = id;
        chunkIndex     = 0;
        // 70,000 bytes gives ceil(70000 / 32768) = 3 chunks. Empty data gives 0 chunks and goes
        // straight to the DONE packet.
        totalChunks    = (int) Math.ceil((double) data.length / CHUNK_SIZE);
        waitTicks      = delay;
        onComplete     = onDone;
        onError        = onErr;

        ArceusNPCS.LOGGER.info("[ArceusNPCS] UploadManager queued '{}': {} bytes, {} chunk(s), delay {} ticks",
                id, data.length, totalChunks, delay);
    }

    /** Cancel the current upload. */
    public static void cancel() {
        pendingData     = null;
        pendingModelId  = null;
        chunkIndex      = 0;
        totalChunks     = 0;
        waitTicks       = 0;
        disconnectedTicks = 0;
        onComplete      = null;
        onError         = null;
    }

    public static boolean isUploading() { return pendingData != null; }

    /** Status text of the current upload, or null when nothing is uploading. */
    public static String status() {
        if (pendingData == null) return null;
        // Paused status takes precedence over the preparing and uploading messages.
        if (disconnectedTicks > 0)
            return "§e⏳ Paused (resource reload)... " + chunkIndex + "/" + totalChunks;
        if (waitTicks > 0)
            return "§e⏳ Preparing upload...";
        return "§e⬆ Uploading... " + chunkIndex + "/" + totalChunks + " chunks";
    }

    // ─── Internal tick ─────────────────────────────────────────────────────────

    private static void tick(class_310 client) {
        if (pendingData == null) return;

        // ── Check whether the connection is still available ─────────────────
        boolean networkAvailable = client.method_1562() != null
                && client.field_1687 != null;
        if (!networkAvailable) {
            // Increment the counter and abort if the time-out is reached.
            disconnectedTicks++;
            // 30 s × 20 = 600 consecutive unavailable ticks. One available tick resets the count.
            if (disconnectedTicks >= MAX_DISCONNECT_TICKS) {
                ArceusNPCS.LOGGER.warn("[ArceusNPCS] UploadManager: network unavailable for {}s, cancelling upload.", MAX_DISCONNECT_SECONDS);
                // The Runnable is handed to execute before cancel() clears the field, so it still
                // runs.
                if (onError != null) client.execute(onError);
                cancel();
            }
            return; // Skip all sends while disconnected.
        }
        // Connection restored: reset the disconnection counter so the
        // timer does not carry over across separate disconnections.
        if (disconnectedTicks > 0) {
            ArceusNPCS.LOGGER.info("[ArceusNPCS] UploadManager: network recovered after {} ticks, resuming upload.", disconnectedTicks);
            disconnectedTicks = 0;
        }

        // ── Wait delay before the next send ─────────────────────────────────
        if (waitTicks > 0) {
            // The countdown only advances while connected. A pause freezes both the initial delay
            // and the gap between chunks.
            waitTicks--;
            return;
        }

        if (chunkIndex < totalChunks) {
            // Send one chunk
            int offset = chunkIndex * CHUNK_SIZE;
            // The last chunk is the remainder: for 70,000 bytes, chunk 2 covers offset 65,536 and
            // is 4,464 bytes long.
            int len    = Math.min(CHUNK_SIZE, pendingData.length - offset);
            byte[] chunk = new byte[len];
            System.arraycopy(pendingData, offset, chunk, 0, len);

            class_2540 buf = PacketByteBufs.create();
            // Field order is id (limit 64), then chunk index, then bytes. The receiver must read
            // them in this order.
            buf.method_10788(pendingModelId, 64);
            buf.method_53002(chunkIndex);
            buf.method_10813(chunk);
            try {
                // On failure, chunkIndex and waitTicks stay unchanged. The same chunk is retried
                // on the very next tick, with no retry limit.
                ClientNetHelper.send(NpcNetworking.UPLOAD_MODEL_CHUNK, buf);
            } catch (Exception e) {
                // Send failed; the same chunk is retried on the next tick.
                ArceusNPCS.LOGGER.warn("[ArceusNPCS] UploadManager: failed to send chunk {}, will retry next tick: {}", chunkIndex + 1, e.getMessage());
                return;
            }

            ArceusNPCS.LOGGER.info("[ArceusNPCS] UploadManager: sent chunk {}/{} ({} bytes) for '{}'",
                    chunkIndex + 1, totalChunks, len, pendingModelId);

            chunkIndex++;
            // At 20 ticks per second, one chunk every 5 ticks is 4 chunks per second, about 128
            // KB/s.
            waitTicks = TICKS_BETWEEN_CHUNKS; // flow control
        } else {
            // All chunks sent, signal the server that the transfer is finished
            class_2540 doneBuf = PacketByteBufs.create();
            doneBuf.method_10788(pendingModelId, 64);
            try {
                // DONE is only sent once every chunk has been sent, and is retried each tick until
                // the send succeeds.
                ClientNetHelper.send(NpcNetworking.UPLOAD_MODEL_DONE, doneBuf);
            } catch (Exception e) {
                ArceusNPCS.LOGGER.warn("[ArceusNPCS] UploadManager: failed to send DONE, will retry next tick: {}", e.getMessage());
                return;
            }

            ArceusNPCS.LOGGER.info("[ArceusNPCS] UploadManager: upload of '{}' complete.", pendingModelId);
            // onComplete fires once DONE has been sent, not when the server confirms receipt.
            if (onComplete != null) client.execute(onComplete);
            cancel();
        }
    }
}
