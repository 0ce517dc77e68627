package app.sport

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zalvevex.deboh.data.Exercice
import kotlinx.coroutines.delay

// Counts the current exercise down to zero, then moves on to the next one or stops.
suspend fun runExerciseCountdown(
    exercise: Exercice,
    exercises: List<Exercice>,
    isRunning: MutableState<Boolean>,
    remainingSeconds: MutableIntState,
    exerciseIndex: MutableIntState
) {
    // Returns at once when paused or when the exercise has no duration.
    if (!isRunning.value || exercise.dureeSec == null) return
    // One decrement per second; 30 takes about 30 s. Cancelling during delay keeps the current
    // remaining value.
    while (remainingSeconds.intValue > 0) {
        delay(1000L)
        remainingSeconds.intValue--
    }
    // An untimed next exercise starts at 0.
    if (exerciseIndex.intValue < exercises.lastIndex) {
        exerciseIndex.intValue++
        remainingSeconds.intValue =
            exercises[exerciseIndex.intValue].dureeSec ?: 0
    } else {
        // After the last exercise the run stops.
        isRunning.value = false
    }
}
