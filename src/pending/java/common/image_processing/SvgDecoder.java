package common.image_processing;

import com.bumptech.glide.load.engine.u;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements com.bumptech.glide.load.k<InputStream, com.caverock.androidsvg.h> {
    @Override
    public boolean a(InputStream source, com.bumptech.glide.load.i options) {
        // Accepts every stream unchecked, so non-SVG data is rejected only when parsing throws.
        return true;
    }

    @Override
    public u<com.caverock.androidsvg.h> b(InputStream source, int width, int height, com.bumptech.glide.load.i options)
            throws IOException {
        try {
            com.caverock.androidsvg.h svg = com.caverock.androidsvg.h.h(source);
            return new com.bumptech.glide.load.resource.b<>(svg);
        } catch (SVGParseException ex) {
            // The method may throw only IOException, so the parse error is wrapped and kept as the
            // cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
