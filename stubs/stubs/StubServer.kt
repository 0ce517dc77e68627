// A small working replacement of the app's server, on this machine (127.0.0.1), for the launcher,
// the tests and CI: accounts with a session cookie, per-account sync data, notifications, calories,
// the Hermès link, recent activity, the coach's jobs and the check-in PDF. The photo analysis, the menu, the sport
// programme and the chat replies are a plain stand-in computed from the request: no AI behind them.
// Everything is kept in memory. Run it alone: StubServer.main([port]); README says how.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class StubServer(private val port: Int = 0) {

    private class Account(var password: String, val prenom: String) {
        val data = LinkedHashMap<String, JsonElement>()
        var modifiedAt: String? = null
        val notifications = mutableListOf<Notification>()
        val meals = mutableListOf<Meal>()
        val actions = mutableListOf<JsonObject>()
        var hermesCode: String? = null
        var hermesLabel: String? = null
        var pushToken: String? = null
    }

    private class Notification(val id: String, val type: String, val title: String, val body: String, val url: String?) {
        val createdAt = Instant.now().toString()
        var read = false
    }

    private class Meal(val id: String, val date: LocalDate, val time: String, val description: String, val kcal: Int, val prot: Int, val source: String)

    private class Job(val id: String, val email: String, val kind: String, val readyAt: Long, val result: JsonObject?, val error: String?) {
        var announced = false
    }

    private class Reply(val code: Int, val body: JsonElement, val cookie: String? = null, val bytes: ByteArray? = null, val type: String = "application/json; charset=utf-8")

    private val accounts = HashMap<String, Account>()
    private val sessions = HashMap<String, String>()
    private val jobs = HashMap<String, Job>()
    private var ids = 0
    private lateinit var http: HttpServer

    /** How long a coach job stays "en_cours" before it is done. */
    @Volatile var jobMs = 0L

    /** The base URL to give the app ("server_url" in the "deboh_settings" preferences). */
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        accounts[DEMO_EMAIL] = Account(DEMO_PASSWORD, "Alex")
    }

    fun start(): StubServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val reply = try {
            synchronized(this) { route(ex) }
        } catch (e: Exception) {
            Reply(400, error("Requête invalide."))
        }
        val bytes = reply.bytes ?: reply.body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", reply.type)
        reply.cookie?.let { ex.responseHeaders.add("Set-Cookie", it) }
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Reply {
        val method = ex.requestMethod
        val path = ex.requestURI.path.removePrefix("/")
        val text = ex.requestBody.readBytes().decodeToString()
        val req = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        when ("$method $path") {
            "POST api/compte/connexion" -> {
                val email = req.str("email")
                val account = accounts[email]?.takeIf { it.password == req.str("password") }
                    ?: return Reply(401, error("Email ou mot de passe incorrect."))
                return signIn(email, account)
            }
            "POST api/compte/inscription" -> {
                val email = req.str("email")
                if (email in accounts) return Reply(409, error("Un compte existe déjà avec cet email."))
                if (!email.contains('@') || req.str("password").length < 6) {
                    return Reply(400, error("Email invalide ou mot de passe trop court (6 caractères au moins)."))
                }
                val account = Account(req.str("password"), req.str("prenom"))
                accounts[email] = account
                notify(account, "action", "Bienvenue ${account.prenom} !", "Votre coach vous accompagne chaque semaine.", "/")
                return signIn(email, account)
            }
            // What the Hermès messaging bot calls when the user sends it the link code.
            "POST api/hermes-lien/utiliser" -> {
                val account = accounts.values.firstOrNull { it.hermesCode != null && it.hermesCode == req.str("code") }
                    ?: return Reply(404, error("Code inconnu."))
                account.hermesCode = null
                account.hermesLabel = req["label"]?.jsonPrimitive?.contentOrNull ?: "Hermès"
                return ok()
            }
        }
        val token = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("$COOKIE=") }?.substringAfter("=")
        val email = token?.let { sessions[it] } ?: return Reply(401, error("Non connecté."))
        val account = accounts.getValue(email)
        return signedIn(method, path, req, email, account, token)
    }

    private fun signedIn(method: String, path: String, req: JsonObject, email: String, a: Account, token: String): Reply {
        val parts = path.split("/")
        when ("$method $path") {
            "GET api/compte/moi" -> return Reply(200, buildJsonObject { put("user", user(email, a)) })
            "POST api/compte/deconnexion" -> {
                sessions.remove(token)
                return Reply(200, okBody(), "$COOKIE=; Path=/; Max-Age=0")
            }
            "POST api/compte/mot-de-passe" -> {
                if (req.str("actuel") != a.password) return Reply(401, error("Mot de passe actuel incorrect."))
                if (req.str("nouveau").length < 6) return Reply(400, error("Le nouveau mot de passe doit faire 6 caractères au moins."))
                a.password = req.str("nouveau")
                return ok()
            }
            "DELETE api/compte" -> {
                if (req.str("motDePasse") != a.password) return Reply(401, error("Mot de passe incorrect."))
                if (email == DEMO_EMAIL) return Reply(403, error("Compte de démonstration."))
                accounts.remove(email)
                sessions.values.removeAll { it == email }
                return ok()
            }
            "GET api/sync" -> return Reply(200, buildJsonObject {
                put("payload", JsonObject(a.data.toMap()))
                put("clientModifiedAt", a.modifiedAt)
            })
            "POST api/sync" -> {
                if (req["reset"]?.jsonPrimitive?.contentOrNull == "true") {
                    a.data.clear()
                    a.modifiedAt = null
                } else {
                    for ((key, change) in req.getValue("changes").jsonObject) {
                        a.data[key] = change.jsonObject.getValue("v")
                        a.modifiedAt = change.jsonObject.str("t")
                    }
                }
                return ok()
            }
            "GET api/notifications" -> return Reply(200, buildJsonObject {
                putJsonArray("notifications") {
                    a.notifications.asReversed().forEach { n ->
                        addJsonObject {
                            put("id", n.id); put("type", n.type); put("title", n.title); put("body", n.body)
                            put("url", n.url); put("createdAt", n.createdAt); put("lue", n.read)
                        }
                    }
                }
                put("nonLues", a.notifications.count { !it.read })
            })
            "POST api/notifications/toutes/lues" -> {
                a.notifications.forEach { it.read = true }
                return ok()
            }
            "POST api/notifications/jeton" -> {
                a.pushToken = req.str("token")
                return ok()
            }
            "GET api/calories" -> return Reply(200, calories(a))
            "POST api/calories/repas" -> {
                val meal = Meal("r${++ids}", LocalDate.now(), LocalTime.now().truncatedTo(ChronoUnit.MINUTES).toString(),
                    req.str("description"), req.int("kcal"), req.int("prot"), req["source"]?.jsonPrimitive?.contentOrNull ?: "app")
                a.meals += meal
                act(a, "app", "Repas ajouté : ${meal.description} (${meal.kcal} kcal)")
                return ok()
            }
            "GET api/activite" -> return Reply(200, buildJsonObject {
                put("actions", JsonArray(a.actions.asReversed().take(5)))
            })
            "GET api/hermes-lien" -> return Reply(200, buildJsonObject {
                put("lie", a.hermesLabel != null)
                put("label", a.hermesLabel)
            })
            "POST api/hermes-lien/code" -> {
                a.hermesCode = (100_000..999_999).random().toString()
                return Reply(200, buildJsonObject { put("code", a.hermesCode) })
            }
            "DELETE api/hermes-lien" -> {
                a.hermesLabel = null
                return ok()
            }
            "GET api/bilan/pdf" -> return Reply(200, JsonNull, bytes = bilanPdf(a), type = "application/pdf")
            "GET api/hermes/photo/derniere" -> {
                val job = jobs.values.filter { it.email == email && it.kind == "photo" }.maxByOrNull { it.id }
                    ?: return Reply(404, error("Aucune photo."))
                return Reply(200, status(job, a))
            }
        }
        if (method == "POST" && parts.size == 4 && parts[1] == "notifications" && parts[3] == "lue") {
            val n = a.notifications.firstOrNull { it.id == parts[2] } ?: return Reply(404, error("Notification inconnue."))
            n.read = true
            return ok()
        }
        if (method == "POST" && parts.size == 4 && parts[1] == "hermes" && parts[3] == "start") {
            val kind = parts[2]
            val (result, error) = when (kind) {
                "photo" -> analysePhoto(req)
                "menu" -> menu(req.getValue("profil").jsonObject) to null
                "sport" -> programme(a) to null
                "chat" -> chat(req, a) to null
                else -> return Reply(404, error("Travail inconnu."))
            }
            val job = Job("j${(++ids).toString().padStart(6, '0')}", email, kind, System.currentTimeMillis() + jobMs, result, error)
            jobs[job.id] = job
            return Reply(200, buildJsonObject { put("id", job.id) })
        }
        if (method == "GET" && parts.size == 4 && parts[1] == "hermes" && parts[2] == "job") {
            val job = jobs[parts[3]]?.takeIf { it.email == email } ?: return Reply(404, error("Travail inconnu."))
            return Reply(200, status(job, a))
        }
        return Reply(404, error("Introuvable : $method /$path"))
    }

    private fun signIn(email: String, account: Account): Reply {
        val token = UUID.randomUUID().toString()
        sessions[token] = email
        return Reply(200, buildJsonObject { put("user", user(email, account)) }, "$COOKIE=$token; Path=/; Max-Age=2592000; HttpOnly")
    }

    /** A job's status; the first time it is read done, it notifies the user and joins the activity. */
    private fun status(job: Job, a: Account): JsonObject {
        val done = System.currentTimeMillis() >= job.readyAt
        if (done && !job.announced && job.error == null) {
            job.announced = true
            val (title, url) = when (job.kind) {
                "photo" -> "Votre photo est analysée" to "/analyse"
                "menu" -> "Votre menu de la semaine est prêt" to "/menus"
                "sport" -> "Votre programme sportif est prêt" to "/sport"
                else -> "Votre coach vous a répondu" to "/coach"
            }
            notify(a, if (job.kind == "chat") "chat" else "action", title, "", url)
            act(a, "hermes", title)
        }
        return buildJsonObject {
            put("id", job.id)
            put("statut", if (!done) "en_cours" else if (job.error != null) "erreur" else "fait")
            if (done) put("resultat", job.result ?: JsonNull)
            if (done && job.error != null) put("erreur", job.error)
        }
    }

    /** Targets from the synced profile, totals from the meals added this week. */
    private fun calories(a: Account): JsonObject {
        val profil = a.data["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
        fun num(key: String) = profil[key]?.jsonPrimitive?.doubleOrNull
        val weight = num("poidsActuel") ?: 80.0
        val bmr = 10 * weight + 6.25 * (num("taille") ?: 168.0) - 5 * (num("age") ?: 40.0) +
            if (profil["sexe"]?.jsonPrimitive?.contentOrNull == "f") -161 else 5
        val maintenance = (bmr * (num("niveauActivite") ?: 1.375)).roundToInt()
        val kcal = num("kcalOverride")?.roundToInt() ?: maxOf(1200, maintenance - 400)
        val prot = num("protOverride")?.roundToInt() ?: (1.5 * minOf(weight, 90.0)).roundToInt()
        val today = LocalDate.now()
        val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val days = (0L..6L).map { monday.plusDays(it) }.map { date ->
            val meals = a.meals.filter { it.date == date }
            val dayKcal = meals.sumOf { it.kcal }
            val etat = when {
                dayKcal == 0 -> "vide"
                dayKcal < kcal * 0.7 -> "tres_bas"
                dayKcal < kcal * 0.9 -> "bas"
                dayKcal <= kcal * 1.1 -> "cible"
                else -> "haut"
            }
            buildJsonObject { put("date", date.toString()); put("kcal", dayKcal); put("prot", meals.sumOf { it.prot }); put("etat", etat) }
        }
        fun count(etat: String) = days.count { it.str("etat") == etat }
        val filled = days.filter { it.str("etat") != "vide" }
        val total = filled.sumOf { it.int("kcal") }
        return buildJsonObject {
            put("date", today.toString())
            putJsonObject("cibles") { put("kcal", kcal); put("proteines", prot); put("maintenance", maintenance) }
            put("jour", days.first { it.str("date") == today.toString() })
            put("jours", JsonArray(days))
            putJsonObject("semaine") {
                put("total", total)
                put("moyenne", if (filled.isEmpty()) 0 else total / filled.size)
                put("joursRenseignes", filled.size)
                put("dansLaCible", count("cible"))
                put("joursTropBas", count("bas"))
                put("joursTresBas", count("tres_bas"))
                put("apportInsuffisant", count("tres_bas") >= 2)
                put("objectif", kcal)
                put("joursAuDessus", count("haut"))
                put("depassementSignificatif", count("haut") >= 2)
            }
            putJsonArray("repas") {
                a.meals.filter { it.date == today }.forEach { m ->
                    addJsonObject {
                        put("id", m.id); put("description", m.description); put("kcal", m.kcal); put("prot", m.prot)
                        put("source", m.source); put("heure", m.time)
                    }
                }
            }
        }
    }

    /** Stand-in analysis: figures derived from the image's size, not from what it shows. */
    private fun analysePhoto(req: JsonObject): Pair<JsonObject?, String?> {
        val image = req.str("image")
        if (!image.startsWith("data:image/")) return null to "Image illisible. Reprenez la photo."
        val n = image.length
        return buildJsonObject {
            put("reply", "Voici mon estimation pour ce plat, avec votre traitement ${req.str("traitement")}.")
            putJsonObject("analysis") {
                put("description", "Assiette composée")
                put("calories", 350 + n % 300)
                put("proteinG", 20 + n % 15)
                put("carbsG", 30 + n % 25)
                put("fatG", 10 + n % 12)
                put("glp1Score", 5 + n % 5)
                putJsonArray("good") { add("Bonne part de protéines") }
                putJsonArray("caution") { add("Mangez lentement") }
            }
        } to null
    }

    /** Stand-in menu: the targets split over four meals a day, from a short list of dishes. */
    private fun menu(profil: JsonObject): JsonObject {
        val kcal = profil.int("kcalCible")
        val prot = profil.int("protCible")
        val preferences = profil["preferences"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val meals = listOf(
            Triple("Petit-déjeuner", 0.25, listOf("Yaourt grec & fruits rouges", "Omelette aux épinards", "Porridge au skyr")),
            Triple("Déjeuner", 0.35, listOf("Poulet grillé & quinoa", "Saumon, riz & brocolis", "Salade de lentilles & feta")),
            Triple("Collation", 0.10, listOf("Skyr & amandes", "Fromage blanc & pomme", "Œuf dur & crudités")),
            Triple("Dîner", 0.30, listOf("Cabillaud & légumes rôtis", "Dinde & purée de patate douce", "Tofu sauté & nouilles")),
        )
        return buildJsonObject {
            putJsonArray("menu") {
                DAYS.forEachIndexed { day, jour ->
                    addJsonObject {
                        put("jour", jour)
                        put("totalKcal", meals.sumOf { (kcal * it.second).roundToInt() })
                        put("totalProt", meals.sumOf { (prot * it.second).roundToInt() })
                        putJsonArray("repas") {
                            meals.forEach { (type, share, dishes) ->
                                addJsonObject {
                                    put("type", type)
                                    put("nom", dishes[day % dishes.size])
                                    put("kcal", (kcal * share).roundToInt())
                                    put("prot", (prot * share).roundToInt())
                                    putJsonArray("tags") { if (preferences.isNotBlank()) add(preferences) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Stand-in programme: three sessions a week, harder beyond the beginner level of the synced profile. */
    private fun programme(a: Account): JsonObject {
        val level = (a.data["hermes-profil"] as? JsonObject)?.get("sportNiveau")?.jsonPrimitive?.contentOrNull
        val reps = if (level == null || level == "débutant") "3 × 10" else "4 × 12"
        return buildJsonObject {
            putJsonArray("programme") {
                listOf("Lundi" to "Haut du corps", "Mercredi" to "Bas du corps", "Vendredi" to "Circuit").forEach { (jour, titre) ->
                    addJsonObject {
                        put("jour", jour); put("titre", titre); put("categorie", "Renforcement")
                        put("duree", "30 min"); put("kcal", 220)
                        putJsonArray("exercices") {
                            addJsonObject { put("nom", "Échauffement"); put("detail", "5 min"); put("dureeSec", 300) }
                            addJsonObject { put("nom", "Squats"); put("detail", reps); put("reposSec", 60) }
                            addJsonObject { put("nom", "Gainage"); put("detail", "3 × 30 s"); put("dureeSec", 30); put("reposSec", 45) }
                        }
                    }
                }
            }
        }
    }

    /** Stand-in chat: an acknowledgement of the user's message. */
    private fun chat(req: JsonObject, a: Account): JsonObject = buildJsonObject {
        val message = req["message"]?.jsonPrimitive?.contentOrNull.orEmpty()
        put("reply", "Merci ${a.prenom}, c'est noté : « $message ». Continuez ainsi et notez vos repas de la journée.")
        put("actions", buildJsonArray {})
    }

    /** The check-in as a one-page PDF: the latest weigh-ins, injections and effects of the synced data. */
    private fun bilanPdf(a: Account): ByteArray {
        val lines = mutableListOf("Bilan de suivi - ${a.prenom}", "Généré le ${LocalDate.now()}", "", "Pesées")
        (a.data["hermes-pesees"] as? JsonArray).orEmpty().takeLast(12).forEach {
            lines += "  ${it.jsonObject.str("date")} : ${it.jsonObject.str("poids")} kg"
        }
        lines += listOf("", "Injections")
        (a.data["hermes-injections-faites"] as? JsonArray).orEmpty().takeLast(8).forEach { lines += "  ${it.jsonPrimitive.content}" }
        lines += listOf("", "Effets ressentis")
        (a.data["hermes-effets"] as? JsonObject).orEmpty().entries.toList().takeLast(8).forEach { (date, effets) ->
            val felt = effets.jsonObject.filter { (it.value.jsonPrimitive.doubleOrNull ?: 0.0) > 0 }
            if (felt.isNotEmpty()) lines += "  $date : " + felt.entries.joinToString(", ") { "${it.key} (${it.value.jsonPrimitive.content})" }
        }
        val text = StringBuilder("BT /F1 11 Tf 50 800 Td 16 TL")
        lines.forEach { line ->
            val escaped = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            text.append(" ($escaped) Tj T*")
        }
        text.append(" ET")
        val content = text.toString().toByteArray(Charsets.ISO_8859_1)
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>".toByteArray(),
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>".toByteArray(),
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>".toByteArray(),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray(),
            "<< /Length ${content.size} >>\nstream\n".toByteArray() + content + "\nendstream".toByteArray(),
        )
        val out = java.io.ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = objects.mapIndexed { i, body ->
            val at = out.size()
            out.write("${i + 1} 0 obj\n".toByteArray()); out.write(body); out.write("\nendobj\n".toByteArray())
            at
        }
        val xref = out.size()
        out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%EOF\n".toByteArray())
        return out.toByteArray()
    }

    private fun notify(a: Account, type: String, title: String, body: String, url: String?) {
        a.notifications += Notification("n${++ids}", type, title, body, url)
    }

    private fun act(a: Account, source: String, resume: String) {
        a.actions += buildJsonObject { put("source", source); put("resume", resume); put("created_at", Instant.now().toString()) }
    }

    private fun user(email: String, a: Account) = buildJsonObject { put("email", email); put("prenom", a.prenom) }
    private fun error(message: String) = buildJsonObject { put("error", message) }
    private fun okBody() = buildJsonObject { put("ok", true) }
    private fun ok() = Reply(200, okBody())
    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()
    private fun JsonObject.int(key: String) = this[key]?.jsonPrimitive?.doubleOrNull?.roundToInt() ?: 0

    companion object {
        const val DEMO_EMAIL = "demo.user@mail.example"
        const val DEMO_PASSWORD = "<demo-password>"
        private const val COOKIE = "deboh_session"
        private val DAYS = listOf("Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche")

        /** Runs the server alone, on the port given (argument or -Dport, 8080 by default), until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer((args.firstOrNull() ?: System.getProperty("port"))?.toInt() ?: 8080).start()
            println("Deboh stand-in server: ${server.url}")
        }
    }
}
