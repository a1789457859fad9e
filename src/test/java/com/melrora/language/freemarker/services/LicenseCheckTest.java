package com.melrora.language.freemarker.services;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The licence check at project start, in stand-in IDEs of their own sharing one config folder. */
class LicenseCheckTest {
    @Test
    void unlicensedCopyWarnsDisablesItselfAndRestarts() throws Exception {
        Path config = Files.createTempDirectory("standin-config");

        String first = run(config, LicenceScenario.class.getName());
        assertTrue(first.contains("dialog: Flexible Freemarker"), first);
        assertTrue(first.contains("message: Your license is either expired or unregistered"), first);
        assertTrue(first.contains("before: disabled=[] restart=[]"), first);
        // After OK the plug-in id appears in disabled_plugins.txt and exactly one restart,
        // restart(true), is requested.
        assertTrue(first.contains("after: disabled=[com.melrora.language.flexible-freemarker] restart=[restart(true)]"), first);

        // The next start with that config folder loads no plug-in, so no job runs.
        String second = run(config, "standin.Main", "open", "example/hello.ftl");
        assertTrue(second.contains("com.melrora.language.flexible-freemarker is disabled"), second);
    }

    private static String run(Path config, String mainClass, String... args) throws IOException, InterruptedException {
        // The child uses the same Java and class path as the test, with idea.config.path pointing
        // at the shared folder.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Didea.config.path=" + config, "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(List.of(args));
        // Output goes to a file rather than a pipe, so a full pipe buffer cannot stall the child
        // while the test waits for it.
        Path log = Files.createTempFile("standin", ".log");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        // Waits at most 60 seconds, so a hung child fails the test instead of blocking it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the stand-in IDE did not finish");
        String output = Files.readString(log);
        // standin.Main is expected to exit with 1; the scenario ends with System.exit(0).
        assertEquals(mainClass.equals("standin.Main") ? 1 : 0, process.exitValue(), output);
        return output;
    }
}
