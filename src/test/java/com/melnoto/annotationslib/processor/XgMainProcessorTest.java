/*
 * Compiles one source held in memory with javac and XgMainProcessor, then checks that each @XgMain
 * value became a compiled class. The dotted value is taken as a full name and gives
 * p/DottedBase.class. The plain value, on a method of a nested class, lands in the outer class's
 * package p. task.call() returning true also shows that the generated sources compile.
 */
package com.melnoto.annotationslib.processor;

import static org.junit.Assert.assertTrue;

import com.melnoto.annotationslib.XgMain;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.Test;

public class XgMainProcessorTest {

    @Test
    public void generatesCompilableBasesForDottedNamesAndNestedClasses() throws Exception {
        String source = "package p; import com.melnoto.annotationslib.XgMain;\n"
                + "class Game { @XgMain(\"p.DottedBase\") void a() {}\n"
                + "  static class Inner { @XgMain(\"NestedBase\") void b() {} } }";
        JavaFileObject game = new SimpleJavaFileObject(URI.create("string:///p/Game.java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return source;
            }
        };
        File out = Files.createTempDirectory("xgmain").toFile();
        // The directory or jar holding XgMain becomes the class path, so the source's import
        // resolves.
        String classes = new File(XgMain.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // -s and -d both point at the temp directory, so generated sources and classes end up side
        // by side.
        JavaCompiler.CompilationTask task = javac.getTask(null, null, null,
                Arrays.asList("-cp", classes, "-d", out.getPath(), "-s", out.getPath()), null,
                Collections.singletonList(game));
        task.setProcessors(Collections.singletonList(new XgMainProcessor()));
        assertTrue(task.call());
        assertTrue(new File(out, "p/DottedBase.class").isFile());
        assertTrue(new File(out, "p/NestedBase.class").isFile());
    }
}
