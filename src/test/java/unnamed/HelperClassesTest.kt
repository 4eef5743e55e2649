package unnamed

import android.animation.ValueAnimator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelperClassesTest {

    @Test
    fun stateListAnimatorPlaysFirstMatchAndCancelsOnChange() {
        val animator = StateListAnimator()
        val pressed = ValueAnimator.ofFloat(0f, 1f).setDuration(1000)
        val any = ValueAnimator.ofFloat(0f, 1f).setDuration(1000)
        animator.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        animator.addState(intArrayOf(), any)

        animator.updateState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled))
        assertSame(pressed, animator.currentAnimator)
        assertTrue(pressed.isStarted)
        assertFalse(any.isStarted)

        animator.updateState(intArrayOf(android.R.attr.state_enabled))
        assertFalse(pressed.isStarted)
        assertSame(any, animator.currentAnimator)

        val none = StateListAnimator()
        none.addState(intArrayOf(android.R.attr.state_checked), ValueAnimator.ofFloat(0f, 1f))
        none.updateState(intArrayOf(android.R.attr.state_enabled))
        assertNull(none.currentAnimator)
    }
}
