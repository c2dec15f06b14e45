package views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The home screen's start button; HomeFragment sets its click listener.
 */
class StartButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
