/*
 * ViewPager subclass that only forwards the XML-inflation constructor and adds no behavior.
 */
package quavolix.support.compat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CompatViewPager extends ViewPager {

    public CompatViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }
}
