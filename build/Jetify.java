/*
 * For each path on the command line, runs Jetifier's default configuration over the file into a
 * sibling file named path + ".jetified", then deletes the input and renames the output to the
 * input's name.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

/** Build step: rewrites a library AAR built on the old support library to androidx (in place). */
public class Jetify {
    public static void main(String[] args) {
        for (String path : args) {
            File in = new File(path);
            File out = new File(path + ".jetified");
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, false, false, false, null)
                    .transform(Set.of(new FileMapping(in, out)), false);
            // If either the delete or the rename fails, an IllegalStateException ends the run, and
            // any later paths are left untouched.
            if (!in.delete() || !out.renameTo(in)) {
                throw new IllegalStateException("cannot replace " + in);
            }
        }
    }
}
