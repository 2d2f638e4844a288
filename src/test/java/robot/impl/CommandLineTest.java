/*
 * Runs the program in a child JVM through DialogAnswerer, so dialogs are answered and printed
 * instead of waited on, and checks the exit status and the text the child writes. One run deals
 * twelve blocks and expects exit status 0 and a correct arrangement. The others pass bad arguments
 * and expect exit status 1 and the dialog text.
 */
package robot.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Starts the program in its own JVM, as from the command line, since bad arguments exit it. */
class CommandLineTest {
    private String output;

    private int run(String... args) throws Exception {
        // The child starts from the current java.home and class path, so it loads the same classes
        // as the test.
        List<String> command = new ArrayList<>(List.of(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), DialogAnswerer.class.getName()));
        command.addAll(List.of(args));
        // Merging standard error into standard output lets one read capture both. Reading it all
        // before waitFor() keeps the child from stalling on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        output = new String(process.getInputStream().readAllBytes());
        return process.waitFor();
    }

    @Test
    void twelveBlocksGivenOnTheCommandLineAreAllDealt() throws Exception {
        // Each digit is one height: here one bar of height 6 and twelve blocks of height 1.
        assertEquals(0, run("6", "111111111111"), output);
        assertTrue(output.contains("12 of 12 matches for correct solution .. CORRECT!\n"), output);
        assertTrue(output.matches("(?s).*Controller successfully exited after \\d+ moves with 0 errors\\..*"), output);
    }

    @Test
    void badArgumentsShowOneDialogThenExitWithStatusOne() throws Exception {
        assertEquals(1, run("12a"), output);
        assertTrue(output.startsWith("Dialog Argument error: Argmuents can only be bar and block heights arrays"), output);

        // Nine bars, one of height 7, and a block of height 4 all appear in one dialog, and the
        // whole output must equal this text.
        assertEquals(1, run("711111111", "4"), output);
        assertEquals("Dialog Error in call to init(): Illegal Number of Bars: 9, Min is 0, Max is 8"
                + " | Illegal Bar Height 7, Min is 1, Max is 6 | \n"
                + " | Illegal Block Height 4, Min is 1, Max is 3 | \n | \n | Program will now exit.\n", output);
    }
}
