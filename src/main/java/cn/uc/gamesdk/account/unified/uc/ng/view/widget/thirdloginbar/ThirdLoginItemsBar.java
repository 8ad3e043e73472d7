/*
 * Shows a horizontally scrolling row of image buttons inside a single LinearLayout. Each addItem
 * call adds one button. Each button holds its click id as a view tag. The bar handles every click
 * itself and passes that id to the one registered OnEntriedClickListener.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.widget.thirdloginbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.uc.gamesdk.utils.display.ResolutionUtil;

public class ThirdLoginItemsBar extends HorizontalScrollView implements View.OnClickListener {
    /**
     * This is the scroll view's only child. Items are appended here in the order they are added.
     */
    private LinearLayout itemsContainer ;
    private OnEntriedClickListener clickListener ;

    public ThirdLoginItemsBar(Context context ) {
        super(context);

        itemsContainer = new LinearLayout( context );
        itemsContainer.setOrientation(LinearLayout.HORIZONTAL );
        itemsContainer.setGravity( Gravity.CENTER );

        FrameLayout.LayoutParams itemsContainerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Fill viewport stretches the container to at least the bar's width, so CENTER gravity
        // centres a short row. A row wider than the bar scrolls instead.
        setFillViewport(true);
        addView( itemsContainer , itemsContainerParams );
    }

    private LinearLayout.LayoutParams createItemParams(){
        // Every item is a fixed 52 by 32 dp box, converted to pixels for the current screen
        // density.
        int width = ResolutionUtil.dip2Px( 52 );
        int height = ResolutionUtil.dip2Px( 32 );
        LinearLayout.LayoutParams itemCompat = new LinearLayout.LayoutParams( width, height );
        return itemCompat ;
    }

    public void addItem(int drawableId, int clickId ){
        ImageView item = new ImageView( getContext() );
        item.setImageResource( drawableId );
        // The int id is boxed into an Integer tag here and unboxed again by the cast in onClick.
        item.setTag( clickId );
        item.setOnClickListener( this );

        itemsContainer.addView( item, createItemParams() );
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if ( null != clickListener ){
            int clickId = (int) v.getTag();
            clickListener.onClick( clickId );
        }
    }

    public interface OnEntriedClickListener {
        public void onClick( int entryId ); //entryId 为创建item时设置的clickId参数
    }

    public void setOnEntriedClickLienter( OnEntriedClickListener entriedClickLienter ){
        clickListener = entriedClickLienter ;
    }
}
