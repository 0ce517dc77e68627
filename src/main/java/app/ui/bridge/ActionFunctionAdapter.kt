/*
 * Adapts a fixed set of view-model and focus operations to one-argument functions, so UI code can
 * hold any of them as a Function1<Any?, Any?>. Each instance stores a receiver and an integer
 * kind. The typed constructors fill in the method name and JVM signature that the
 * FunctionReferenceImpl base reports, but invoke ignores those and switches on kind alone. Most
 * branches cast the argument and then either rewrite a state flow through update and copy, or
 * launch a suspend block in the view model's viewModelScope, so the call returns before that work
 * finishes. Two branches handle focus entering and leaving an embedded Android view.
 */
package app.ui.bridge

import android.net.Uri
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import analyse.AnalyseUiState
import app.analyse.AnalyseViewModel
import analyse.AnalysisMode
import analyse.LoadResourceImageCoroutine
import app.bilan.BilanViewModel
import app.coach.ProtocolCatalog
import app.coach2.ChatSendTask
import app.coach2.HermesViewModel
import app.coach.ui.MenuViewModel
import app.dashboard.DashboardViewModel
import app.dashboard.SaveWeightLambda
import app.dashboard.SaveMeasurementsLambda
import app.dispatch.ErrorSink
import app.ui.focus.FocusEvent
import androidx.compose.ui.focus.FocusRequester
import app.ui.focus.FocusUtils
import app.hermes.HermesViewModel as HermesStoreViewModel
import app.hermes.ToggleDoneInjection
import app.hermes.SaveTraitementProfile
import app.inscription.InscriptionForm
import app.inscription.LoginModel
import app.inscription.ProfileViewModel
import app.notifications.NotificationsViewModel
import app.photos.ui.PhotosViewModel
import app.photos.ui.RemovePhotoCoroutine
import app.profile.ProfilForm
import app.profile.TreatmentViewModel
import app.recap.ActivityLevelSaver
import app.recap.CalorieViewModel
import app.recap.activityFactors
import app.sport.SessionEndTask
import app.sport.SessionToggleTask
import app.sport.SessionViewModel
import app.tasks.UriLoadTask
import app.ui.compose.ComposeHostView
import app.ui.node.requireOwner
import com.zalvevex.deboh.ui.coach.ChatMessage
import java.time.LocalDate
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Bound one-argument function references; [kind] selects which receiver method is invoked.
 */
class ActionFunctionAdapter : FunctionReferenceImpl, Function1<Any?, Any?> {

    /**
     * Selects the branch in invoke. It is fixed at construction, and it alone decides which
     * receiver cast and argument cast happen, so a kind that disagrees with the receiver's type
     * fails with a ClassCastException at call time.
     */
    val kind: Int

    /**
     * Kinds 0 to 11, 24, 26 and 27 can only be built here, because no typed constructor sets them.
     * The caller must keep name, signature and kind consistent with each other.
     */
    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Pass 20 to bind analyserExemple with an Int argument. Pass 19 to bind analyserUri with a
     * Uri, which matches invoke's branch 19. Any other kind gets the analyserUri name but
     * dispatches elsewhere.
     */
    constructor(viewModel: AnalyseViewModel, kind: Int) : super(
        1,
        viewModel,
        AnalyseViewModel::class.java,
        if (kind == 20) "analyserExemple" else "analyserUri",
        if (kind == 20) "analyserExemple(I)V" else "analyserUri(Landroid/net/Uri;)V",
        0
    ) {
        this.kind = kind
    }

    constructor(viewModel: CalorieViewModel) : super(
        1, viewModel, CalorieViewModel::class.java, "definirActivite", "definirActivite(Ljava/lang/String;)V", 0
    ) {
        this.kind = 14
    }

    /**
     * Kind 16 names envoyer. Every other kind names onSaisieChange, whose invoke branch is 15.
     */
    constructor(viewModel: HermesViewModel, kind: Int) : super(
        1,
        viewModel,
        HermesViewModel::class.java,
        if (kind == 16) "envoyer" else "onSaisieChange",
        if (kind == 16) "envoyer(Ljava/lang/String;)V" else "onSaisieChange(Ljava/lang/String;)V",
        0
    ) {
        this.kind = kind
    }

    /**
     * Kind 17 is the one meant for the setVerres fallback name. Kinds 21, 25 and 29 map to their
     * own names, and invoke's branches use the same numbers.
     */
    constructor(viewModel: DashboardViewModel, kind: Int) : super(
        1,
        viewModel,
        DashboardViewModel::class.java,
        when (kind) {
            21 -> "addProteines"
            25 -> "ajouterPesee"
            29 -> "enregistrerMesures"
            else -> "setVerres"
        },
        when (kind) {
            21 -> "addProteines(I)V"
            25 -> "ajouterPesee(Ljava/lang/String;)Z"
            29 -> "enregistrerMesures(Ljava/util/Map;)V"
            else -> "setVerres(I)V"
        },
        0
    ) {
        this.kind = kind
    }

    /**
     * Kind 13 names changerTraitement. The toggleFaite name pairs with invoke branch 12.
     */
    constructor(viewModel: HermesStoreViewModel, kind: Int) : super(
        1,
        viewModel,
        HermesStoreViewModel::class.java,
        if (kind == 13) "changerTraitement" else "toggleFaite",
        if (kind == 13) "changerTraitement(Ljava/lang/String;)V" else "toggleFaite(Ljava/lang/String;)V",
        0
    ) {
        this.kind = kind
    }

    constructor(viewModel: MenuViewModel) : super(
        1, viewModel, MenuViewModel::class.java, "choisirJour", "choisirJour(Ljava/lang/String;)V", 0
    ) {
        this.kind = 18
    }

    constructor(viewModel: TreatmentViewModel) : super(
        1, viewModel, TreatmentViewModel::class.java, "majSuppressionMdp", "majSuppressionMdp(Ljava/lang/String;)V", 0
    ) {
        this.kind = 28
    }

    /**
     * Kind 23 names terminerSeance. The toggle name pairs with invoke branch 22.
     */
    constructor(viewModel: SessionViewModel, kind: Int) : super(
        1,
        viewModel,
        SessionViewModel::class.java,
        if (kind == 23) "terminerSeance" else "toggle",
        if (kind == 23) "terminerSeance(Ljava/lang/String;)V" else "toggle(Ljava/lang/String;)V",
        0
    ) {
        this.kind = kind
    }

    /**
     * Dispatches on kind, not on the name passed to the superclass, so each constructor's name and
     * signature must match the branch its kind selects. Kind 29 and any unlisted kind fall to the
     * last branch, which saves measurements. Branches 0 and 1 return a FocusRequester, 25 returns a
     * Boolean, and all others return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Handles focus arriving at the embedded view.
        0 -> {
            val direction = (arg as FocusEvent).kind
            val host = receiver as FocusHost
            val view = embeddedView(host)
            val result: FocusRequester
            // If the embedded view or one of its children already holds focus, no interop request
            // is made and the default search proceeds.
            if (!view.isFocused && !view.hasFocus()) {
                val focusOwner = (requireOwner(host) as ComposeHostView).focusOwner
                val hostView = requireOwner(host) as View
                // The direction and the currently focused rectangle are handed to the interop
                // request. Cancel is returned when the Android view refuses focus, which stops the
                // default move.
                result = if (FocusUtils.requestInteropFocus(
                        view,
                        FocusUtils.toAndroidDirection(direction),
                        focusedRect(focusOwner, hostView, view)
                    )
                ) FocusRequester.Default else FocusRequester.Cancel
            } else {
                result = FocusRequester.Default
            }
            result
        }
        // Handles focus leaving or moving within the embedded view.
        1 -> {
            val direction = (arg as FocusEvent).kind
            val host = receiver as FocusHost
            val view = embeddedView(host)
            val result: FocusRequester
            if (!view.hasFocus()) {
                result = FocusRequester.Default
            } else {
                val focusOwner = (requireOwner(host) as ComposeHostView).focusOwner
                val hostView = requireOwner(host) as View
                // A plain view has no children to search, so focus goes back to the host view.
                // check throws IllegalStateException if the host refuses.
                if (view !is ViewGroup) {
                    check(hostView.requestFocus()) { "host view did not take focus" }
                    result = FocusRequester.Default
                } else {
                    val rect = focusedRect(focusOwner, hostView, view)
                    // Without a mapped direction, search downwards.
                    val androidDirection = FocusUtils.toAndroidDirection(direction) ?: View.FOCUS_DOWN
                    val finder = FocusFinder.getInstance()
                    // A search from the focused child keeps the Android traversal order. Without a
                    // child, the search starts from the focused rectangle.
                    val focusedChild = host.focusedChild
                    val next = if (focusedChild != null) {
                        finder.findNextFocus(hostView as ViewGroup, focusedChild, androidDirection)
                    } else {
                        finder.findNextFocusFromRect(hostView as ViewGroup, rect, androidDirection)
                    }
                    // Only a candidate inside the embedded view is accepted. Cancel then tells the
                    // caller that focus stayed inside, while a candidate outside falls through to
                    // the host view.
                    if (next != null && containsDescendant(view, next)) {
                        next.requestFocus(androidDirection, rect)
                        result = FocusRequester.Cancel
                    } else {
                        check(hostView.requestFocus()) { "host view did not take focus" }
                        result = FocusRequester.Default
                    }
                }
            }
            result
        }
        2 -> { (receiver as ErrorSink).onError(arg as Throwable); Unit }
        // The photo string goes to a coroutine launched in viewModelScope. This call returns
        // before the removal runs.
        3 -> { val vm = receiver as PhotosViewModel; vm.viewModelScope.launch(block = RemovePhotoCoroutine(vm, arg as String, null)); Unit }
        // MutableStateFlow.update retries its lambda under contention, so these copy lambdas only
        // build new state and have no side effects.
        4 -> { val vm = receiver as PhotosViewModel; vm.state.update { s -> s.copy(left = arg as String) }; Unit }
        5 -> { val vm = receiver as PhotosViewModel; vm.state.update { s -> s.copy(right = arg as String) }; Unit }
        // Typing into the email or password field clears any earlier error in the same update.
        6 -> { val vm = receiver as LoginModel; vm.state.update { s -> s.copy(email = arg as String, error = null) }; Unit }
        7 -> { val vm = receiver as LoginModel; vm.state.update { s -> s.copy(password = arg as String, error = null) }; Unit }
        8 -> {
            val change = arg as (InscriptionForm) -> InscriptionForm
            val vm = receiver as ProfileViewModel
            // The edit function is applied to the current form first, and then derived values are
            // recomputed from the edited form with the error cleared. The derived fields therefore
            // never lag behind the edit.
            vm.state.update { s -> ProfileViewModel.withDerivedValues(s.copy(form = change(s.form), error = null)) }
            Unit
        }
        9 -> { (receiver as NotificationsViewModel).markNotificationAsRead(arg as String); Unit }
        10 -> { val vm = receiver as BilanViewModel; vm.state.update { s -> s.copy(weightInput = arg as String, error = null) }; Unit }
        // A null argument is allowed here and stores null.
        11 -> { val vm = receiver as BilanViewModel; vm.state.update { s -> s.copy(injectionCochee = arg as String?) }; Unit }
        12 -> { val vm = receiver as HermesStoreViewModel; vm.viewModelScope.launch(block = ToggleDoneInjection(vm, arg as String, null)); Unit }
        // A key missing from ProtocolCatalog.byKey is silently ignored, and nothing is saved.
        13 -> { val key = arg as String; val vm = receiver as HermesStoreViewModel; if (ProtocolCatalog.byKey.containsKey(key)) vm.viewModelScope.launch(block = SaveTraitementProfile(vm, key, null)); Unit }
        14 -> {
            val activity = arg as String
            val vm = receiver as CalorieViewModel
            // The text must parse as a Double that is also a member of activityFactors. Text like
            // "abc" parses to null, so neither the state nor the saver is touched.
            val factor = activity.toDoubleOrNull()?.takeIf { it in activityFactors }
            if (factor != null) {
                // The raw string is stored in the state, while the parsed factor is what gets
                // saved.
                vm.uiState.update { s -> s.copy(activity = activity) }
                vm.viewModelScope.launch(block = ActivityLevelSaver(vm, factor, null))
            }
            Unit
        }
        15 -> { val vm = receiver as HermesViewModel; vm.uiState.update { s -> s.copy(input = arg as String) }; Unit }
        16 -> {
            val input = arg as String?
            val vm = receiver as HermesViewModel
            val state = vm.uiState
            // A null argument sends the text already typed in the state. Either way the text is
            // trimmed, so "  hi " is sent as "hi".
            val text = (input ?: state.value.input).trim()
            // Blank text, or a send already in flight, makes the call a no-op. This guard blocks a
            // second send until something resets sending.
            if (text.length != 0 && !state.value.sending) {
                val message = ChatMessage("user", text, HermesViewModel.currentTimestamp(), emptyList())
                // The user message is appended and the input cleared in one atomic update before
                // the send task is launched, so the chat shows the message immediately.
                state.update { s -> s.copy(messages = s.messages + message, input = "", sending = true) }
                vm.viewModelScope.launch(block = ChatSendTask(vm, text, null))
            }
            Unit
        }
        // The value is clamped to 0..8, so 11 stores 8 and -2 stores 0.
        17 -> { (receiver as DashboardViewModel).updateCounter("hermes-eau", (arg as Number).toInt().coerceIn(0, 8)); Unit }
        18 -> { val vm = receiver as MenuViewModel; vm.uiState.update { s -> s.copy(jour = arg as String) }; Unit }
        19 -> {
            val uri = arg as Uri
            val vm = receiver as AnalyseViewModel
            // Assigning a fresh AnalyseUiState resets every other field to its default before
            // loading starts.
            vm.uiState.value = AnalyseUiState(mode = AnalysisMode.ANALYSE, selectedUri = uri)
            // The state is set before start so the selected Uri is visible while the task runs.
            vm.start(UriLoadTask(vm, uri, null, 1))
            Unit
        }
        20 -> {
            val res = (arg as Number).toInt()
            val vm = receiver as AnalyseViewModel
            vm.uiState.value = AnalyseUiState(mode = AnalysisMode.ANALYSE, selectedRes = res)
            vm.start(LoadResourceImageCoroutine(vm, res, null))
            Unit
        }
        // The delta is added to the current proteines value and capped at 200. With 190 and a
        // delta of 25, the stored value is 200.
        21 -> { val delta = (arg as Number).toInt(); val vm = receiver as DashboardViewModel; vm.updateCounter("hermes-prot", (vm.state.value.proteines + delta).coerceAtMost(200)); Unit }
        22 -> { val vm = receiver as SessionViewModel; vm.viewModelScope.launch(block = SessionToggleTask(vm, arg as String, null)); Unit }
        23 -> { val vm = receiver as SessionViewModel; vm.viewModelScope.launch(block = SessionEndTask(vm, arg as String, null)); Unit }
        24 -> { (receiver as TreatmentViewModel).updateState(arg as (ProfilForm) -> ProfilForm); Unit }
        // Accepts a weight strictly between 30 and 300; a decimal comma is read as a point.
        25 -> {
            val text = arg as String
            val vm = receiver as DashboardViewModel
            // "72,5" becomes "72.5" and parses to 72.5, which is accepted. Text that is not a
            // number gives null and returns false.
            val weight = text.replace(',', '.').toDoubleOrNull()
            var saved = false
            if (weight != null) {
                // The bounds are exclusive, so 30.0 and 300.0 are both rejected.
                if (!(weight <= 30.0) && !(weight >= 300.0)) {
                    // The entry is dated with today's local date as an ISO yyyy-MM-dd string.
                    val date = LocalDate.now().toString()
                    vm.viewModelScope.launch(block = SaveWeightLambda(vm, date, weight, null))
                    saved = true
                }
            }
            // true means the save was launched, not that it completed.
            saved
        }
        26 -> { val vm = receiver as TreatmentViewModel; vm.state.update { s -> s.copy(currentPassword = arg as String) }; Unit }
        27 -> { val vm = receiver as TreatmentViewModel; vm.state.update { s -> s.copy(newPassword = arg as String) }; Unit }
        // Editing the deletion password clears deleteError. The current and new password fields
        // above leave errors untouched.
        28 -> { val vm = receiver as TreatmentViewModel; vm.state.update { s -> s.copy(deletePassword = arg as String, deleteError = null) }; Unit }
        else -> { val values = arg as Map<String, String>; val vm = receiver as DashboardViewModel; vm.viewModelScope.launch(block = SaveMeasurementsLambda(vm, values, null)); Unit }
    }
}
