/*
 * Lays out the coach chat as one column: a clear button, then the message list or a spinner, then
 * a row of suggestion pills, then the input row. The screen holds no state of its own; it reads
 * CoachUiState and reports every action through the three callbacks. A LaunchedEffect keyed on the
 * message count and the sending flag scrolls to the latest item whenever either changes. Message
 * rows and pill rows both come from ChatListItem, built with 0 and the Context for messages, and
 * with 1 and onEnvoyer for pills. While sending, the clear and send buttons are disabled.
 */
package app.coach2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.components.fieldColors
import app.ui.theme.AppColors

/**
 * The coach chat: the history with its date headers, the typing row while a reply is awaited, the
 * suggestion pills and the input. State and callbacks come from the caller: onSaisieChange is
 * bridge kind 15, onEnvoyer kind 16 (null sends the input), onEffacer runs clearHistory(vm).
 */
@Composable
fun CoachChatScreen(
    state: CoachUiState,
    onSaisieChange: (String) -> Unit,
    onEnvoyer: (String?) -> Unit,
    onEffacer: () -> Unit,
) {
    // The list state is remembered across recompositions, so the scroll position survives and
    // scrollToLatest can move it.
    val listState = rememberLazyListState()
    // The effect restarts only when a key changes. A new message or the typing row appearing or
    // disappearing triggers a scroll, and a recomposition with the same keys does not.
    LaunchedEffect(state.messages.size, state.sending) { scrollToLatest(state, listState) }

    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.End) {
            // While a reply is awaited, the history cannot be cleared.
            TextButton(onClick = onEffacer, enabled = !state.sending, content = ComposeLambdas.CLEAR_LABEL)
        }
        // The spinner shows only on a load with nothing to show yet. A load over existing messages
        // keeps the list visible.
        if (state.chargement && state.messages.isEmpty()) {
            // weight(1f) takes the height left over, in both branches, so the pills and the input
            // stay at the bottom.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.progress)
            }
        } else {
            // One row builder is made per composition and then called with each message index.
            val messageRow = ChatListItem(state, LocalContext.current, 0)
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One item per message, in list order. The index picks the message inside
                // messageRow.
                items(state.messages.size) { index -> with(messageRow) { invoke(index) } }
                // The typing row is the last item, after every message. Because sending is an
                // effect key, the scroll can reach it.
                if (state.sending) item(content = ComposeLambdas.TYPING_ROW)
            }
        }
        // This builder gets onEnvoyer instead of the Context.
        val suggestionRow = ChatListItem(state, onEnvoyer, 1)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One pill per suggestion, indexed into Suggestions.items.
            items(Suggestions.items.size) { index -> with(suggestionRow) { invoke(index) } }
        }
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field is fully controlled. It shows state.input and reports each edit through
            // onSaisieChange, so typing changes nothing unless the caller updates the state.
            OutlinedTextField(
                value = state.input,
                onValueChange = onSaisieChange,
                modifier = Modifier.weight(1f),
                colors = fieldColors(),
            )
            // Null tells onEnvoyer to send the current input. The button is enabled only when not
            // sending and the input holds a non-space character, so "   " keeps it disabled.
            Button(
                onClick = { onEnvoyer(null) },
                enabled = !state.sending && state.input.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent, contentColor = AppColors.onAccent),
                content = ComposeLambdas.SEND_LABEL,
            )
        }
    }
}
