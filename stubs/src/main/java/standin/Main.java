// Stand-in for a Paper server's start and console, used because the real server is not available
// here: java -jar <this jar> <plug-in jar>... in the server folder, console lines on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public final class Main {
    private static final long TICK_NANOS = 50_000_000L;

    private Main() {}

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args)
            server.load(Path.of(jar));

        // console lines are read on their own thread and carried out on the main thread
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } catch (IOException ex) {
                server.print("[console] couldn't read the console: " + ex);
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();

        // 20 ticks a second
        for (long next = System.nanoTime(); !server.isStopped(); next += TICK_NANOS) {
            server.tick();
            for (String line; !server.isStopped() && (line = lines.poll()) != null; )
                run(server, line.stripLeading());
            LockSupport.parkNanos(next + TICK_NANOS - System.nanoTime());
        }
        server.stop();
        System.exit(0);
    }

    private static void run(Server server, String line) {
        if (line.isEmpty())
            return;
        String[] words = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                case "quit" -> server.quit(server.named(words[1]));
                case "as" -> server.chat(server.named(words[1]), words[2]);
                case "tab" -> {
                    Player player = server.named(words[1]);
                    server.print("[" + player.getName() + "] tab: " + String.join(", ", server.tabComplete(player, words[2].substring(1))));
                }
                default -> server.dispatchCommand(server.console, line.startsWith("/") ? line.substring(1) : line);
            }
        } catch (RuntimeException ex) {
            server.print("[console] couldn't run \"" + line + "\": " + ex);
        }
    }
}
