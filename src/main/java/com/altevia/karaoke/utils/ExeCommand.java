package com.altevia.karaoke.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs a shell command, as root (su) or not (sh), and keeps what it printed.
 */
public class ExeCommand {
    private final boolean root;
    private final StringBuilder result = new StringBuilder();

    public ExeCommand(boolean root) {
        this.root = root;
    }

    /** Runs the command and waits for it, at most timeoutMs when that is positive. */
    public ExeCommand run(String command, int timeoutMs) {
        try {
            // Error output is merged into standard output so one reader drains both.
            Process process = new ProcessBuilder(root ? "su" : "sh").redirectErrorStream(true).start();
            try (OutputStream in = process.getOutputStream()) {
                // "exit" ends the shell once the command has run, and closing the stream ends its
                // input.
                in.write((command + "\nexit\n").getBytes());
            }
            // Reading on its own thread keeps a full output pipe from stalling the process while
            // waitFor waits.
            Thread reader = new Thread(() -> {
                try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = out.readLine()) != null) {
                        // getResult may read while this thread appends.
                        synchronized (result) {
                            result.append(line).append('\n');
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            reader.start();
            if (timeoutMs > 0) {
                // On timeout the process is destroyed, and the output read so far stays in result.
                if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) process.destroy();
            } else {
                process.waitFor();
            }
            // Waits at most 1 s more for output, so the reader may still be appending after run
            // returns.
            reader.join(1000);
        } catch (Exception ignored) {
        }
        return this;
    }

    public String getResult() {
        synchronized (result) {
            return result.toString();
        }
    }

    /** Runs the command as root, waiting at most 3 s, and drops what it printed. */
    public static void SendCmd(String command) {
        new ExeCommand(true).run(command, 3000);
    }
}
