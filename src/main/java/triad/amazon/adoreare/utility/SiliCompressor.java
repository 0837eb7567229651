package triad.amazon.adoreare.utility;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import id.zelory.compressor.Compressor;

/**
 * Shrinks a photo before upload: a scaled-down JPEG copy in the app's cache, made with
 * Compressor's defaults.
 */
public class SiliCompressor {

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * Returns the compressed copy's path. With deleteSourceImage the original file is removed.
     * Throws IllegalStateException when the file cannot be read or written.
     */
    public String compress(String imagePath, boolean deleteSourceImage) {
        File source = new File(imagePath);
        File compressed;
        try {
            compressed = new Compressor(context).compressToFile(source);
        } catch (IOException e) {
            throw new IllegalStateException("Image not compressed: " + imagePath, e);
        }
        if (deleteSourceImage && !source.getAbsolutePath().equals(compressed.getAbsolutePath())) {
            source.delete();
        }
        return compressed.getAbsolutePath();
    }
}
