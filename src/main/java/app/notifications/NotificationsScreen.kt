/*
 * Draws the full-screen notifications view: a top bar with back and mark-all actions, then a
 * spinner, an empty message or a lazy list, chosen from NotificationsUiState. The screen only
 * reads state, and every action goes out through the caller's callbacks. When a notification id is
 * given, a launched effect scrolls to that entry each time the id or the list changes, and the
 * matching row gets a thicker primary border. Each row's date is formatted in the device's zone
 * and locale.
 */
package app.notifications

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.AppIcon
import com.zalvevex.deboh.R
import com.zalvevex.deboh.network.NotificationHermes
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

@Composable
fun NotificationsContent(
    state: NotificationsUiState,
    notificationId: String?,
    onMarquerLue: (NotificationHermes) -> Unit,
    onToutMarquerLu: () -> Unit,
    onOuvrirRoute: (String) -> Unit,
    onFermer: () -> Unit
) {
    // System back runs the same close callback as the top-bar back icon, so both ways out behave
    // alike.
    BackHandler(enabled = true, onBack = onFermer)

    // The list state is remembered above the when branches, so the scroll effect holds the same
    // state whichever branch is showing.
    val listState = rememberLazyListState()

    // Keyed on both the id and the list, so a notification that arrives after the screen opens
    // still triggers the scroll; with an empty list the id search finds nothing and no scroll
    // happens.
    LaunchedEffect(notificationId, state.notifications) {
        scrollToNotification(notificationId, state, listState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.surface)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .clickable(onClick = onFermer)
                    .padding(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIcon(
                    R.drawable.ic_back,
                    stringResource(R.string.fermer),
                    Modifier.size(18.dp),
                    AppColors.textMuted
                )
            }
            Text(
                stringResource(R.string.notifications),
                style = AppTextStyles.title.copy(fontSize = 18.sp, lineHeight = 22.sp),
                color = AppColors.textPrimary,
                modifier = Modifier.weight(1f)
            )
            // The mark-all action appears only while nonLues is above zero; a count of 0 hides it.
            if (state.nonLues > 0) {
                Text(
                    stringResource(R.string.notifications_tout_marquer),
                    style = AppTextStyles.caption,
                    color = AppColors.accent,
                    modifier = Modifier
                        .clickable(onClick = onToutMarquerLu)
                        .padding(6.dp)
                )
            }
        }

        HorizontalDivider(color = AppColors.border)

        when {
            // The spinner replaces the content only when there are no rows yet; if rows exist
            // while chargement is true, the list stays on screen rather than being swapped out.
            state.chargement && state.notifications.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.progress)
                }
            }
            // With no rows and no load running, horsLigne picks the reconnect message over the
            // plain empty text.
            state.notifications.isEmpty() -> {
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        AppIcon(
                            R.drawable.ic_notifications_empty,
                            modifier = Modifier
                                .size(32.dp)
                                .padding(bottom = 8.dp),
                            tint = AppColors.textMuted
                        )
                        Text(
                            if (state.horsLigne) {
                                stringResource(R.string.notifications_reconnectez_internet)
                            } else {
                                stringResource(R.string.notifications_vide)
                            },
                            color = AppColors.textMuted,
                            style = AppTextStyles.body
                        )
                    }
                }
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // In the list branch the reconnect caption sits above the rows instead of
                    // replacing them, so existing rows stay visible while horsLigne is true.
                    if (state.horsLigne) {
                        item { NotificationListItemContent.HEADER.render(this) }
                    }
                    // One row factory is built for this list block and shared by every index, so
                    // each row reads from the same list whose size gave the item count.
                    val rowContent = NotificationLazyItem(
                        state.notifications,
                        notificationId,
                        onMarquerLue,
                        onOuvrirRoute
                    )
                    // Items are addressed by position with no key, and the content type lambda
                    // gives null for every index.
                    items(
                        state.notifications.size,
                        contentType = ListContentType(state.notifications)
                    ) { index ->
                        rowContent(this, index)
                    }
                    // The website hint is added after the last row in every list state, horsLigne
                    // or not.
                    item { NotificationListItemContent.FOOTER.render(this) }
                }
            }
        }
    }
}

@Composable
fun NotificationRow(
    notification: NotificationHermes,
    selected: Boolean,
    onMarkRead: () -> Unit,
    onOpen: (String) -> Unit
) {
    val read = notification.read
    // Only unread cards take a click, which marks them read; once read is true the click is
    // disabled, so onMarkRead cannot fire again for that card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !read, onClick = onMarkRead),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (read) AppColors.surface else AppColors.surfaceUnread
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = when {
            // Selected outranks unread: a selected unread card gets the 2 dp primary border, not
            // the 1 dp accent one.
            selected -> BorderStroke(2.dp, AppColors.primary)
            !read -> BorderStroke(1.dp, AppColors.accent)
            else -> BorderStroke(1.dp, AppColors.border)
        }
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(
                notification.title,
                style = AppTextStyles.title,
                color = if (read) AppColors.textMuted else AppColors.textPrimary
            )
            Text(notification.body, style = AppTextStyles.body, color = AppColors.textPrimary)
            Text(
                dateLabel(notification.createdAt),
                style = AppTextStyles.caption,
                color = AppColors.textMuted,
                modifier = Modifier.clickable(enabled = !notification.url.isNullOrBlank()) {
                    notification.url?.let(onOpen)
                }
            )
        }
    }
}

private val DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
/**
 * Short localized time is for today's entries, and a medium date with a short time is for any
 * other day; the locale is set where they are used.
 */
private val TIME_FORMAT = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
private val DATE_TIME_SHORT_FORMAT =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

/** createdAt in the device's zone, as DashboardViewModel reads it: the time alone today, else the date and time; as sent when it does not parse. */
private fun dateLabel(createdAt: String): String = runCatching {
    // Instant.parse takes only an ISO-8601 instant with a zone designator such as Z; any other
    // text throws, and runCatching then returns createdAt unchanged.
    val at = Instant.parse(createdAt).atZone(ZoneId.systemDefault())
    // Today is judged by LocalDate.now() in the system zone, so an entry from late the previous
    // evening shows its date as well, not the time alone.
    at.format((if (at.toLocalDate() == LocalDate.now()) TIME_FORMAT else DATE_TIME_SHORT_FORMAT).withLocale(Locale.getDefault()))
}.getOrDefault(createdAt)
