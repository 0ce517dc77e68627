/*
 * Reads the image as a data URL and sends it with the name of the user's treatment protocol to a
 * polled photo-analysis job. A reply with an analysis object becomes the result phase, and the id
 * of the latest photo is then saved in preferences as seen. Any other outcome shows an error, and
 * so does any thrown exception.
 */
package analyse

import app.auth.ApiResult
import app.coach.ProtocolCatalog.protocolsByKey
import app.sync.SyncStore
import com.zalvevex.deboh.model.ProfilDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal suspend fun analysePhoto(block: suspend () -> String?, viewModel: AnalyseViewModel) {
    try {
        val dataUrl = block()
        if (dataUrl == null) {
            viewModel.showError("Impossible de lire cette image.")
            return
        }
        val profileJson = viewModel.store.data.value["hermes-profil"]
        // If the profile is missing or fails to decode, a default ProfilDto is used, so the
        // request is still sent.
        val profile = profileJson?.let { try { SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it) } catch (e: Exception) { null } } ?: ProfilDto()
        val payload = buildJsonObject {
            put("image", dataUrl)
            // An unknown treatment key falls back to the protocol stored under a fixed default
            // key.
            put("traitement", (protocolsByKey[profile.treatment] ?: protocolsByKey.getValue("wegovy")).name)
        }.toString()
        when (val result = viewModel.jobApi.pollJob("api/hermes/photo/start", payload, 270_000L)) {
            is ApiResult.Error -> viewModel.showError(result.message)
            is ApiResult.Ok -> {
                // If the reply is absent or JSON null, an empty string is used instead.
                val reply = (result.data["reply"]?.jsonPrimitive)?.contentOrNull ?: ""
                val analysis = result.data["analysis"] as? JsonObject
                // Without an analysis object there is no result, so the reply text is shown if it
                // is non-blank, or else a generic message.
                if (analysis == null) {
                    viewModel.showError(reply.ifBlank { "Votre coach n'a pas pu analyser cette photo." })
                    return
                }
                // L'analyse a abouti : on arrête le job qui la suivait.
                viewModel.analysisJob?.cancel()
                viewModel.uiState.update {
                    it.copy(phase = AnalysisMode.RESULTAT, resultat = viewModel.parseResult(reply, analysis))
                }
                // Marque la dernière photo comme vue.
                val photos = withContext(Dispatchers.IO) { viewModel.jobApi.fetchPhotos() }
                // Nothing is saved unless the photo response has an "id" primitive.
                photos?.get("id")?.jsonPrimitive?.contentOrNull?.let { lastId ->
                    viewModel.preferences.edit().putString("photo-vue", lastId).apply()
                }
            }
        }
    } catch (e: Exception) {
        viewModel.showError(e.message ?: "Erreur pendant l'analyse.")
    }
}
