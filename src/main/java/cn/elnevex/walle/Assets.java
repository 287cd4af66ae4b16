/*
 * Loads classpath resources relative to this class, as a stream or as a File built from the
 * resource URL's path.
 */
package cn.elnevex.walle;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Assets {

    public static InputStream getAsset(String path) {
        return Assets.class.getResourceAsStream(path);
    }

    public static File getFile(String path) {
        String filepath = null;
        try {
            // Decoding turns URL escapes such as %20 back into characters, so the File names the
            // real location on disk.
            filepath = URLDecoder.decode(Assets.class.getResource(path)
                    .getPath(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (filepath == null) {
            return null;
        }

        return new File(filepath);
    }
}
