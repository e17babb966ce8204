/*
 * LinkMovementMethod that, when a finger is lifted, finds the URLSpan under the touch point and
 * passes its URL to the subclass's onUrlClicked instead of the default link handling. Other touch
 * actions go to the superclass.
 */
package common.widgets;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class LinkTouchHandler extends LinkMovementMethod {

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if(event.getAction() != MotionEvent.ACTION_UP) {
      return super.onTouchEvent(widget, buffer, event);
    }

    int x = (int) event.getX();
    int y = (int) event.getY();

    // The touch point is moved into text-layout space by removing the padding and adding the
    // scroll. Every release returns true even when no link is hit, and only the first span found
    // is reported.
    x -= widget.getTotalPaddingLeft();
    y -= widget.getTotalPaddingTop();

    x += widget.getScrollX();
    y += widget.getScrollY();

    Layout layout = widget.getLayout();
    int line = layout.getLineForVertical(y);
    int off = layout.getOffsetForHorizontal(line, x);

    URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

    if (link.length != 0) {
      onUrlClicked(link[0].getURL());
    }
    return true;
  }

  public abstract void onUrlClicked(String url);
}
