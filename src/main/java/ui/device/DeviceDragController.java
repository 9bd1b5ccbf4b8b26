/*
 * Drag controller for the device DragSortListView. Dragging starts from the R.id.rl_item_device
 * view, and item removal is turned off. The first two rows cannot be dragged, matching the two
 * fixed entries at the top of DeviceListAdapter. While a row is dragged, its floating copy grows
 * taller as the touch moves right of the list's center. It is also held on the far side of row 1
 * so it cannot pass that row.
 */
package ui.device;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dslv.DragSortController;
import com.example.intelligenthome.view.dslv.DragSortListView;

public class DeviceDragController extends DragSortController {
    
    private DragSortListView listView;
    /**
     * Recorded in onCreateFloatView and used in onDragFloatView to choose which side of row 1 to
     * clamp to.
     */
    private int floatPosition;
    /**
     * -1 means not yet measured. It is set from the first float view seen and never reset, so
     * later drags scale from that same height.
     */
    private int floatHeight = -1;

    public DeviceDragController(DragSortListView listView) {
        super(listView, R.id.rl_item_device, 2, 0);
        setRemoveEnabled(false);
        this.listView = listView;
    }
    
    @Override
    public View onCreateFloatView(int position) {
        this.floatPosition = position;
        return super.onCreateFloatView(position);
    }

    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
        int index = listView.getFirstVisiblePosition();
        int dividerHeight = listView.getDividerHeight();
        
        if (floatHeight == -1) {
            floatHeight = floatView.getHeight();
        }
        
        // The child that shows adapter position 1. If the first visible position is above 1, the
        // index is negative, getChildAt returns null, and the clamp below is skipped.
        View fixedRow = listView.getChildAt(1 - index);
        
        // 逐渐放大floatView
        if (touchPoint.x > listView.getWidth() / 2) {
            // Uses integer halves and fifths of the width. For a width of 1000, a touch at x 700
            // gives (700-500)/200 = 1.0, so the height stays the same. A touch at x 900 gives 2.0,
            // which doubles the height. max keeps the float from ever shrinking below its first
            // measured height.
            float scale =  (touchPoint.x - listView.getWidth() / 2) / (float)(listView.getWidth() / 5);
            ViewGroup.LayoutParams params = floatView.getLayoutParams();
            params.height = Math.max(floatHeight, (int) (floatHeight * scale));
            floatView.setLayoutParams(params);
        }
        
        // 在与相邻item存在竖直方向高度差时，对floatView位置进行修正
        if (fixedRow != null) {
            if (floatPosition > 1) { // 在下方添加变换
                // The float's top is kept at or below the bottom of row 1 plus one divider.
                int floatTop = fixedRow.getBottom() + dividerHeight;
                if (floatPoint.y < floatTop) {
                    floatPoint.y = floatTop;
                }
            }
            else { // 在上方添加变化
                // The float's bottom is kept at or above the top of row 1, less one divider.
                int floatTop = fixedRow.getTop() - dividerHeight - floatView.getHeight();
                if (floatPoint.y > floatTop) {
                    floatPoint.y = floatTop;
                }
            }
        }
    }
    
   
    /**
     * The first two rows are fixed entries and cannot be dragged.
     */
    @Override
    public int startDragPosition(MotionEvent ev) {
        int position = super.dragHandleHitPosition(ev);
        if (position < 2) {
            return -1;
        }
        return position;
    }
}
