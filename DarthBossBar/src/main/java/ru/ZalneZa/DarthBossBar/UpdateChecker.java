/*
 * Asks the update service for the latest version string of one resource id off the main thread,
 * then hands that string to a callback.
 */
package ru.ZalneZa.DarthBossBar;

import io.netty.util.internal.shaded.org.jctools.queues.MessagePassingQueue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class UpdateChecker {
    private Plugin plugin;
    private int resourceId;

    public UpdateChecker(Plugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }
    

    public void getVersion(final MessagePassingQueue.Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // Only the first whitespace-separated token of the reply reaches the consumer, and it
            // runs on the async worker thread, not the server thread. An empty reply calls
            // nothing.
            try(InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream();Scanner scann = new Scanner(inputStream)) {
                if(scann.hasNext()) {
                    consumer.accept(scann.next());
                }
            } catch(IOException exception) {
                // On a network failure the consumer is never called, so the caller gets no result
                // at all instead of an error.
                this.plugin.getLogger().info("Cannot look for updates: " + exception.getMessage());
            }
        });
    }
}
