/*
 * Declares two callbacks, each handing a clicked or sent File to a listener.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import java.io.File;

public interface AdapterEraItemClick {
    void itemClick(File file);

    void sendClick(File file);

}
