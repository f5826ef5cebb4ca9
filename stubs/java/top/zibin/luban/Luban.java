// Stand-in for Luban (top.zibin.luban, not served by any registry): only the members this app calls.
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Image compression builder; this stand-in does not compress and gives back the input files. */
public class Luban {

    private final List<String> paths;

    private Luban(Builder builder) {
        this.paths = builder.paths;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The files in the order given; a missing file is an error. */
    private List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (!file.isFile()) {
                throw new IOException("no such image: " + path);
            }
            files.add(file);
        }
        return files;
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            if (list != null) {
                paths.addAll(list);
            }
            return this;
        }

        public List<File> get() throws IOException {
            return new Luban(this).get();
        }
    }
}
