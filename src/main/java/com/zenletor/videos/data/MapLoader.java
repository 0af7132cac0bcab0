/*
 * Loads a string-keyed map from an app asset or a file through one Source abstraction. load tries
 * the stream parser first. If that yields nothing, it reopens the source for the fallback parser,
 * passing whether the source's name is one that parser supports. Any exception ends in null, and
 * the open stream is closed in every case.
 */
package com.zenletor.videos.data;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class MapLoader {

    public static class AssetSource implements Source {

        public AssetManager assets;
        public String assetPath;

        public AssetSource(AssetManager assets, String assetPath) {
            this.assets = assets;
            this.assetPath = assetPath;
        }

        @Override
        public boolean isSupported() {
            return FallbackMapParser.isSupportedName(assetPath);
        }

        @Override
        public InputStream openStream() throws IOException {
            return assets.open(assetPath);
        }
    }

    public static class FileSource implements Source {

        public File file;

        public FileSource(File file) {
            this.file = file;
        }

        @Override
        public boolean isSupported() {
            return FallbackMapParser.isSupportedName(file.getName());
        }

        @Override
        public InputStream openStream() throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }

    public interface Source {
        boolean isSupported();

        InputStream openStream() throws IOException;
    }

    public static Map<String, Object> loadFromAsset(AssetManager assets, String assetPath) {
        return load(new AssetSource(assets, assetPath));
    }

    public static Map<String, Object> loadFromFile(File file) {
        return load(new FileSource(file));
    }

    public static Map<String, Object> load(Source source) {
        InputStream stream = null;
        try {
            // openStream must give a fresh stream on each call, since the fallback path reads the
            // source from the start a second time.
            stream = source.openStream();

            Map<String, Object> map = StreamMapParser.parse(stream);

            // nothing parsed: reopen the source and use the fallback parser
            if (map.isEmpty()) {
                // The first stream is closed before the variable is reassigned; the finally block
                // then closes only the second one.
                stream.close();
                stream = source.openStream();
                map = FallbackMapParser.parse(stream, source.isSupported());
            }

            return map;
        } catch (Exception e) {
            // A failure to open or to parse is not told apart from other errors: callers only see
            // null.
            return null;
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
