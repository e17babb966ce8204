/*
 * A Glide decoder that parses a whole InputStream as an SVG document and wraps it in a plain
 * resource; width and height are ignored.
 */
package common.image_processing;

import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, com.caverock.androidsvg.SVG> {
    @Override
    public boolean handles(InputStream source, com.bumptech.glide.load.Options options) {
        // Accepts every stream, so Glide tries it for any InputStream that is to become an SVG.
        return true;
    }

    @Override
    public Resource<com.caverock.androidsvg.SVG> decode(InputStream source, int width, int height, com.bumptech.glide.load.Options options)
            throws IOException {
        try {
            com.caverock.androidsvg.SVG svg = com.caverock.androidsvg.SVG.getFromInputStream(source);
            return new com.bumptech.glide.load.resource.SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Parse errors become an IOException, which Glide reports as a failed load.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
