/*
 * A TextView that applies one font loaded from the app's assets in each of its constructors, so it
 * shows the same typeface whether it is inflated from layout XML or created in code.
 */
package update.download.adhar.correction.onlineaadharcard.global;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // The typeface is loaded from assets again on every construction. The asset name is
        // repeated in all three constructors, so renaming the font means changing each of them.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "MONTSERRATALTERNATES-REGULAR.OTF");
        setTypeface(typeFace);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "MONTSERRATALTERNATES-REGULAR.OTF");
        setTypeface(typeFace);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "MONTSERRATALTERNATES-REGULAR.OTF");
        setTypeface(typeFace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
