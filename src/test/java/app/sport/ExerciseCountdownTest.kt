/*
 * Calls runExerciseCountdown under runTest's virtual clock on two timed exercises, with state
 * holders for running, remaining seconds and index. After the first exercise, 3 s of virtual time
 * have passed and index and remaining point to the second. After the second, 5 s in total, the
 * index stays on the last, remaining is 0 and running is false.
 */
package app.sport

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.zalvevex.deboh.data.Exercice
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session runner's countdown: one second at a time, then the next exercise, or the end. */
@RunWith(RobolectricTestRunner::class)
class ExerciseCountdownTest {

    @Test
    fun countsDownThenMovesToTheNextExerciseAndStopsAfterTheLast() = runTest {
        val exercises = listOf(Exercice("Gainage", "3 × 30 s", dureeSec = 3), Exercice("Chaise", "2 × 20 s", dureeSec = 2))
        val running = mutableStateOf(true)
        // Starts at the first exercise's dureeSec of 3.
        val remaining = mutableIntStateOf(3)
        val index = mutableIntStateOf(0)

        runExerciseCountdown(exercises[0], exercises, running, remaining, index)
        assertEquals(3_000L, testScheduler.currentTime)
        assertEquals(1, index.intValue)
        // Reset to the next exercise's dureeSec of 2.
        assertEquals(2, remaining.intValue)
        assertTrue(running.value)

        runExerciseCountdown(exercises[1], exercises, running, remaining, index)
        assertEquals(5_000L, testScheduler.currentTime)
        // After the last exercise the index does not move past 1.
        assertEquals(1, index.intValue)
        assertEquals(0, remaining.intValue)
        assertFalse(running.value)
    }
}
