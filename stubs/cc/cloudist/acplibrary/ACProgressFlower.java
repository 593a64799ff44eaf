// Stand-in for ACProgressFlower (cc.cloudist, not served): a small modal progress dialog with an
// optional text under a spinner.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows Android's ProgressBar, with the optional text below in themeColor, on a box of bgColor
 * whose alpha is bgAlpha times 255; the library draws a spinning ring of petals instead.
 */
public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        LinearLayout box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackground(new ColorDrawable(((int) (builder.bgAlpha * 255) << 24) | (builder.bgColor & 0xFFFFFF)));
        box.addView(new ProgressBar(builder.context));
        if (builder.text != null) {
            TextView text = new TextView(builder.context);
            text.setText(builder.text);
            text.setTextColor(builder.themeColor);
            box.addView(text);
        }
        setContentView(box);
    }

    public static class Builder {
        private final Context context;
        private int bgColor = 0xFF555555;
        private float bgAlpha = 1f;
        private int themeColor = 0xFFFFFFFF;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /** 花瓣转动方向：此处只有系统转圈 */
        public Builder direction(int direction) {
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        /** 占屏比例：此处按内容大小 */
        public Builder sizeRatio(float ratio) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** 花瓣渐隐色：此处只有系统转圈 */
        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
