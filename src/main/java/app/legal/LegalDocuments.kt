/*
 * Holds the legal texts of the app as data (a legal notice, a privacy policy and terms of use),
 * each written once in French and once in English. Each text is a `LegalDocument` with a title, a
 * one-line summary and an ordered list of blocks (headings, paragraphs, bullet lists, callouts,
 * key/value tables and a store-listing note). The texts live in private properties of a singleton
 * object, and `getDocument` is the one public way in: it maps a document kind and a language onto
 * exactly one of the six instances. Nothing is computed or loaded at run time, so changing what a
 * user reads means editing these string literals. Where a French and an English instance cover the
 * same document, they keep the same sequence of blocks, and that pairing is kept by hand.
 */
package app.legal

import app.i18n.Language

/**
 * Textes juridiques de Glp1-Coach (mentions légales, politique de confidentialité, CGU),
 * en français et en anglais.
 */
object LegalDocuments {

    /**
     * The method chooses by language first and then by kind, so each of the two outer branches
     * must list all three kinds. Both `when` forms are expressions with no `else`, so the compiler
     * demands that they be exhaustive. A new `Language` or `DocumentKind` constant will stop this
     * file from compiling until it is given a branch here and a document to return. That is the
     * safety net that keeps any kind or language from going without a text. The method allocates
     * nothing and returns a reference to a property built once with the object, so each call with
     * the same pair gives back the same instance.
     */
    fun getDocument(kind: DocumentKind, language: Language): LegalDocument = when (language) {
        // French branch: each kind maps to the property with the matching French name. The English
        // branch below has to map the same three constants, or the two languages will disagree
        // about which text a kind means.
        Language.FR -> when (kind) {
            // Legal notice in French (publisher, hosting, jurisdiction, medical disclaimer).
            DocumentKind.MENTIONS_LEGALES -> mentionsLegales
            // Privacy policy in French.
            DocumentKind.POLITIQUE_CONFIDENTIALITE -> politiqueConfidentialite
            // Terms of use in French.
            DocumentKind.CONDITIONS_GENERALES -> conditionsGenerales
        }
        // English branch. The enum constants keep their French names whatever the language, so the
        // English legal notice is reached through `MENTIONS_LEGALES`. Going by the constant names
        // alone, someone could wire this to the wrong property.
        Language.EN -> when (kind) {
            // Mirrors the French mapping for the same constant; the English text has the same
            // block order as `mentionsLegales`.
            DocumentKind.MENTIONS_LEGALES -> legalNotice
            // Mirrors the mapping to `politiqueConfidentialite`, in English.
            DocumentKind.POLITIQUE_CONFIDENTIALITE -> privacyPolicy
            // Mirrors the mapping to `conditionsGenerales`, in English.
            DocumentKind.CONDITIONS_GENERALES -> termsOfUse
        }
    }

    /**
     * French legal notice, built once when the object is first initialised. The properties are
     * declared after `getDocument`, but that is harmless, because only that method reads them and
     * it cannot run before the object's initialisation has finished. If one property's initialiser
     * ever read another property declared further down, it would see an uninitialised value, so
     * keep these initialisers self-contained. The block order is: publisher heading and a six-row
     * table, hosting heading and a one-row table, a hosting paragraph, the jurisdiction, a callout
     * of four disclaimer paragraphs, two liability paragraphs, and then intellectual property.
     * Each `Pair` is a label and its value in that order, and the rows show in the listed order.
     * `legalNotice` keeps this exact sequence, so adding, removing or reordering a block here
     * calls for the same change there.
     */
    private val mentionsLegales = LegalDocument(
        title = "Mentions légales",
        summary = "Informations sur l'éditeur et l'hébergement de Glp1-Coach",
        blocks = listOf(
            Heading("Éditeur de l'application"),
            ContactTable(
                rows = listOf(
                    Pair("Éditeur (personne physique)", "Alex Martin — indépendant"),
                    Pair("Pays", "Belgique"),
                    Pair("Contact", "contact@glp1-coach.example"),
                    Pair("Numéro d'entreprise (BCE)", "[à compléter — numéro BCE]"),
                    Pair("Numéro de TVA", "BE [à compléter]"),
                    Pair("Responsable de publication", "Alex Martin"),
                ),
            ),
            Heading("Hébergement"),
            ContactTable(
                rows = listOf(
                    Pair("Hébergeur", "Contabo GmbH — [adresse à compléter]"),
                ),
            ),
            Paragraph(
                "L'application est hébergée sur un serveur dédié situé en France (Union européenne). " +
                    "Les données de santé ne font l'objet d'aucun transfert hors de l'Union européenne " +
                    "(voir la politique de confidentialité).",
            ),
            Heading("Tribunal compétent"),
            Paragraph(
                "En cas de litige, les tribunaux de l'arrondissement du siège de l'éditeur (Belgique) sont " +
                    "seuls compétents, sous réserve des règles impératives de protection du consommateur " +
                    "applicables en vertu du Code de droit économique belge (Livre VI) et du Règlement Rome II. " +
                    "Le droit applicable est le droit belge.",
            ),
            Heading("Avertissement médical — important"),
            Callout(
                listOf(
                    "Glp1-Coach est un outil d'accompagnement et de bien-être. Il ne constitue pas un dispositif " +
                        "médical au sens du Règlement (UE) 2017/745 (MDR) et n'a pas de finalité médicale : il ne " +
                        "sert ni au diagnostic, ni au traitement, ni au suivi ou à la prévention d'une maladie.",
                    "L'application ne délivre aucun avis, diagnostic ou conseil médical et ne remplace en aucun " +
                        "cas une consultation, un avis ou un suivi médical. Les informations fournies (conseils " +
                        "nutritionnels, activité physique, suivi de poids) sont d'ordre général et éducatif.",
                    "Aucune intervention sur la posologie : l'application ne propose et ne permet jamais de " +
                        "modifier un dosage de traitement. Tout ce qui concerne la prescription, l'adaptation ou " +
                        "l'arrêt d'un traitement relève exclusivement du médecin prescripteur.",
                    "En cas d'urgence (douleur intense, vomissements persistants, déshydratation, suspicion de " +
                        "réaction allergique), contactez immédiatement votre médecin ou appelez le 112 " +
                        "(numéro d'urgence européen) ou le 15 (SAMU).",
                ),
            ),
            Heading("Limitation de responsabilité"),
            Paragraph(
                "L'éditeur met tout en œuvre pour assurer l'exactitude et la disponibilité de l'application, " +
                    "mais ne saurait être tenu responsable des erreurs, omissions, ou d'une indisponibilité " +
                    "temporaire du service. Les informations sont fournies « telles quelles », sans garantie " +
                    "d'aucune sorte.",
            ),
            Paragraph(
                "L'utilisateur reste seul responsable des décisions qu'il prend sur la base des informations " +
                    "et suggestions de l'application, et notamment du suivi médical parallèle de son " +
                    "traitement. L'usage de Glp1-Coach se fait sous sa propre responsabilité.",
            ),
            Heading("Propriété intellectuelle"),
            Paragraph(
                "L'ensemble des éléments de l'application (textes, logos, charte graphique, logiciels) " +
                    "est la propriété de l'éditeur ou de ses partenaires. Toute reproduction, représentation " +
                    "ou diffusion, totale ou partielle, sans autorisation écrite est interdite.",
            ),
        ),
    )

    /**
     * French privacy policy. Unlike the legal notice, it opens with an introductory `Paragraph`
     * that has no heading before it. Several sections pair a `Callout` of one paragraph with a
     * `BulletList` that follows it (collected data, recipients). A bullet's text is one string,
     * and long items are split only through `+` concatenation, so each list entry is still one
     * bullet. The last block is a `GooglePlayNote` built with a `label` and its own `bullets`, and
     * no other document uses that block type. The text makes firm statements about app behaviour
     * (which data is read, how sessions and passwords are handled, where data is hosted), so any
     * change to those behaviours needs this text and `privacyPolicy` updated together.
     */
    private val politiqueConfidentialite = LegalDocument(
        title = "Politique de confidentialité",
        summary = "Comment Glp1-Coach protège vos données personnelles et de santé",
        blocks = listOf(
            Paragraph(
                "La présente politique décrit la collecte et le traitement des données par Glp1-Coach, " +
                    "conformément au Règlement général sur la protection des données (RGPD — Règlement (UE) " +
                    "2016/679) et à la loi belge de protection des données.",
            ),
            Heading("Responsable du traitement"),
            Paragraph(
                "Alex Martin — indépendant (Belgique). Contact : contact@glp1-coach.example. " +
                    "Aucun délégué à la protection des données (DPO) n'est désigné, l'éditeur agissant en " +
                    "qualité de personne physique indépendante.",
            ),
            Heading("Données collectées"),
            Callout(
                listOf(
                    "Glp1-Coach traite des données de santé, une catégorie dite « spéciale » au sens de " +
                        "l'article 9 du RGPD. Ces données bénéficient d'une protection renforcée et ne peuvent " +
                        "être traitées qu'avec votre consentement explicite.",
                ),
            ),
            BulletList(
                listOf(
                    "Identifiants et profil : adresse e-mail, prénom, âge, sexe, taille.",
                    "Données de santé et de poids : pesées, IMC, suivi de poids, traitement GLP-1 déclaré " +
                        "(molécule, dates d'injection, paliers), journal alimentaire (calories, protéines), " +
                        "hydratation, activité physique, effets ressentis, notes libres.",
                    "Photos de plats : transmises pour analyse, traitées à la volée pour estimation " +
                        "nutritionnelle et non conservées durablement.",
                    "Jetons de notification : identifiants techniques d'envoi (Web Push VAPID pour les " +
                        "navigateurs, FCM pour l'application Android). Ces jetons ne contiennent pas le " +
                        "contenu de vos données de santé.",
                    "Données issues de Health Connect, uniquement si vous l'autorisez : pas quotidiens " +
                        "(afficher votre activité et adapter les conseils), séances d'exercice (tenir compte " +
                        "de vos entraînements réels dans le programme sportif), sommeil (relier la qualité du " +
                        "sommeil à l'appétit et à la fatigue, deux facteurs déterminants sous GLP-1).",
                ),
            ),
            Heading("Health Connect"),
            Paragraph(
                "L'application peut lire vos pas, vos séances d'exercice et votre sommeil dans Health " +
                    "Connect, le service de santé d'Android. Cet accès est facultatif : l'application " +
                    "fonctionne entièrement sans lui. Il n'est activé qu'après votre autorisation explicite, " +
                    "donnée par donnée, dans l'écran système de Health Connect, et reste révocable à tout " +
                    "moment depuis les réglages de votre téléphone — sans perdre le reste de votre suivi.",
            ),
            Paragraph(
                "L'application lit uniquement ces données, elle n'en écrit aucune dans Health Connect. " +
                    "Elles servent exclusivement à votre accompagnement personnel : elles ne sont ni " +
                    "revendues, ni partagées avec des tiers, ni utilisées à des fins publicitaires, et ne " +
                    "servent jamais à de la publicité ciblée ni à de l'évaluation de solvabilité ou " +
                    "d'assurabilité. Elles sont conservées avec le reste de votre suivi et supprimées avec " +
                    "votre compte.",
            ),
            Heading("Base légale du traitement"),
            BulletList(
                listOf(
                    "Art. 6 §1 a) du RGPD (consentement) pour les données courantes ;",
                    "Art. 9 §2 a) du RGPD (consentement explicite) pour les données de santé — le niveau " +
                        "d'exigence le plus élevé : votre consentement doit être libre, spécifique, éclairé et " +
                        "univoque.",
                ),
            ),
            Paragraph(
                "Vous pouvez retirer votre consentement à tout moment, sans frais et sans avoir à justifier " +
                    "votre décision. Le retrait n'affecte pas la licéité des traitements antérieurs.",
            ),
            Heading("Finalités du traitement"),
            BulletList(
                listOf(
                    "Suivi et accompagnement personnalisé de votre parcours de bien-être.",
                    "Génération de menus et de programmes d'activité adaptés à votre profil.",
                    "Envoi de rappels (hydratation, activité, rappel de rendez-vous d'injection).",
                    "Coaching conversationnel par l'assistant intégré, sur la base des données que vous " +
                        "renseignez.",
                ),
            ),
            Heading("Destinataires des données"),
            Callout(
                listOf(
                    "Aucune donnée n'est vendue, échangée ou cédée à des tiers à des fins commerciales. " +
                        "Aucune publicité ni revente de données. Les données de santé ne quittent pas votre compte.",
                ),
            ),
            BulletList(
                listOf(
                    "Les données sont hébergées sur un serveur dédié situé en France (Union européenne).",
                    "Aucun transfert hors de l'Union européenne. Le service de notification Android " +
                        "(Firebase Cloud Messaging) ne reçoit qu'un jeton technique d'acheminement, jamais le " +
                        "contenu de vos données de santé.",
                    "Les sous-traitants éventuels agissent uniquement pour l'hébergement technique et sont " +
                        "soumis à des obligations contractuelles de confidentialité.",
                ),
            ),
            Heading("Durée de conservation"),
            Paragraph(
                "Vos données sont conservées tant que votre compte est actif. Vous pouvez à tout moment " +
                    "demander leur effacement complet et définitif, directement depuis l'app (Profil → " +
                    "Réinitialiser mes données) ou par simple demande. La suppression entraîne l'effacement " +
                    "réel de vos données sur le serveur et sur vos appareils.",
            ),
            Heading("Sécurité"),
            BulletList(
                listOf(
                    "Toutes les communications sont chiffrées (HTTPS / TLS).",
                    "Mots de passe protégés par hachage (bcrypt).",
                    "Sessions gérées par cookie sécurisé httpOnly (non accessible au script).",
                    "Accès aux données strictement limité à votre compte.",
                ),
            ),
            Heading("Vos droits (RGPD)"),
            BulletList(
                listOf(
                    "Droit d'accès à vos données ;",
                    "Droit de rectification des données inexactes ;",
                    "Droit à l'effacement (« droit à l'oubli ») ;",
                    "Droit à la limitation du traitement ;",
                    "Droit d'opposition au traitement ;",
                    "Droit à la portabilité de vos données ;",
                    "Droit de retirer votre consentement à tout moment.",
                ),
            ),
            Paragraph(
                "Pour exercer ces droits : contact@glp1-coach.example. Vous pouvez également introduire une " +
                    "réclamation auprès de l'Autorité de protection des données belge (APD / GBA) — " +
                    "gegevensbeschermingsautoriteit.be.",
            ),
            Heading("Mineurs"),
            Paragraph(
                "L'application est réservée aux personnes majeures (18 ans révolus) ou, pour les mineurs, " +
                    "à un usage encadré par un titulaire de l'autorité parentale.",
            ),
            Heading("Synthèse « Données et sécurité » (Google Play)"),
            GooglePlayNote(
                label = "À reporter dans la fiche Google Play",
                bullets = listOf(
                    "Type de données collectées : santé et condition physique (poids, alimentation, " +
                        "activité), informations personnelles (e-mail, prénom, âge).",
                    "Finalité : fonctionnement de l'app, personnalisation, notifications.",
                    "Partage : aucune donnée partagée avec des tiers.",
                    "Chiffrement : les données sont chiffrées en transit (HTTPS).",
                    "Suppression : l'utilisateur peut demander la suppression de ses données depuis l'app.",
                ),
            ),
        ),
    )

    /**
     * French terms of use. The article numbers one to ten are typed literally into each `Heading`
     * string and are not generated, so inserting or removing an article means renumbering every
     * heading after it by hand, here and in `termsOfUse`. Article 1 is followed by a `Callout` of
     * two paragraphs and not by a separate heading. In Article 5, a short `Paragraph` ending in a
     * colon opens a sentence that the following `BulletList` completes. Those two blocks must stay
     * next to each other and in that order, or the lead-in will dangle. Article 6 points the
     * reader to the privacy policy by name only, as plain text with no link to the other document.
     */
    private val conditionsGenerales = LegalDocument(
        title = "Conditions générales d'utilisation",
        summary = "Les règles d'usage de Glp1-Coach et les responsabilités de chacun",
        blocks = listOf(
            Paragraph(
                "Les présentes conditions générales d'utilisation (« CGU ») régissent l'utilisation de " +
                    "l'application Glp1-Coach (ci-après « l'Application »). La création d'un compte et " +
                    "l'utilisation de l'Application valent acceptation pleine et entière des présentes CGU.",
            ),
            Heading("Article 1 — Nature du service"),
            Paragraph(
                "Glp1-Coach est une application d'accompagnement et de bien-être proposant un suivi " +
                    "nutritionnel, un suivi d'activité physique, des rappels et un assistant " +
                    "conversationnel. Elle s'adresse aux personnes souhaitant gérer leur poids dans le " +
                    "cadre d'un mode de vie équilibré.",
            ),
            Callout(
                listOf(
                    "L'Application n'est pas un service médical. Elle ne constitue pas un dispositif " +
                        "médical au sens du Règlement (UE) 2017/745 (« MDR ») et n'est pas destinée à une " +
                        "finalité médicale. Elle ne vise ni le diagnostic, ni la prévention, ni le suivi, " +
                        "ni le traitement ou l'atténuation d'une maladie ou d'une blessure.",
                    "Les suggestions de l'Application sont d'ordre général et informatif. Elles ne " +
                        "remplacent pas une consultation médicale, un régime établi par un professionnel " +
                        "de santé qualifié, ni le suivi de votre médecin.",
                ),
            ),
            Heading("Article 2 — Absence de conseil médical et de posologie"),
            BulletList(
                listOf(
                    "L'Application ne délivre pas de diagnostic, d'avis médical ou d'ordonnance.",
                    "Aucune intervention sur le dosage : l'Application ne propose ni ne permet de " +
                        "modifier une posologie. Tout ajustement, début, poursuite ou arrêt d'un " +
                        "traitement relève exclusivement du médecin prescripteur.",
                    "En cas d'urgence (douleur intense, vomissements persistants, déshydratation, réaction " +
                        "allergique), contactez immédiatement un médecin ou appelez le 112 (ou le 15).",
                ),
            ),
            Heading("Article 3 — Responsabilités de l'utilisateur"),
            BulletList(
                listOf(
                    "L'utilisateur garantit l'exactitude des données qu'il saisit et reste seul " +
                        "responsable de ces informations.",
                    "Il s'engage à poursuivre le suivi médical de son état de santé par les " +
                        "professionnels compétents, indépendamment de l'Application.",
                    "Il est responsable de la confidentialité de son compte (identifiants) et de l'accès " +
                        "à son appareil.",
                    "L'utilisation de l'Application se fait sous l'entière responsabilité de l'utilisateur.",
                ),
            ),
            Heading("Article 4 — Compte et accès"),
            Paragraph(
                "L'accès au service nécessite la création d'un compte personnel. L'utilisateur s'engage " +
                    "à fournir des informations exactes et à les maintenir à jour. Le compte est " +
                    "strictement personnel et incessible. L'utilisateur est responsable de toute activité " +
                    "réalisée depuis son compte.",
            ),
            Heading("Article 5 — Limitation de responsabilité de l'éditeur"),
            Paragraph("Dans les limites permises par le droit belge, l'éditeur ne saurait être tenu responsable :"),
            BulletList(
                listOf(
                    "des interruptions, bugs ou indisponibilités temporaires du service ;",
                    "des décisions prises par l'utilisateur sur la base des informations ou suggestions " +
                        "de l'Application ;",
                    "d'un dommage indirect résultant de l'usage de l'Application, notamment d'une " +
                        "décision médicale ou d'un préjudice de santé.",
                ),
            ),
            Paragraph(
                "L'utilisateur reconnaît que l'Application est un outil d'accompagnement et qu'il ne " +
                    "peut se substituer à un suivi médical professionnel.",
            ),
            Heading("Article 6 — Données personnelles"),
            Paragraph(
                "Le traitement des données personnelles et de santé est décrit dans la politique de " +
                    "confidentialité, qui fait partie intégrante des présentes CGU.",
            ),
            Heading("Article 7 — Propriété intellectuelle"),
            Paragraph(
                "L'Application et l'ensemble de ses éléments (textes, logos, charte graphique, " +
                    "logiciels) sont protégés par le droit de la propriété intellectuelle. L'utilisateur " +
                    "dispose d'un droit d'usage privé, personnel et non exclusif. Toute reproduction ou " +
                    "exploitation non autorisée est interdite.",
            ),
            Heading("Article 8 — Modification des CGU"),
            Paragraph(
                "L'éditeur se réserve le droit de modifier les présentes CGU. Les conditions applicables " +
                    "sont celles en vigueur au moment de l'utilisation. Une utilisation continuée de " +
                    "l'Application après modification vaut acceptation des nouvelles CGU.",
            ),
            Heading("Article 9 — Droit applicable et juridiction compétente"),
            Paragraph(
                "Les présentes CGU sont régies par le droit belge. En cas de litige et à défaut de " +
                    "résolution amiable, les tribunaux belges de l'arrondissement du siège de l'éditeur " +
                    "sont seuls compétents, sous réserve des règles impératives de protection du " +
                    "consommateur.",
            ),
            Heading("Article 10 — Médiation de la consommation"),
            Paragraph(
                "Conformément au Code de droit économique belge, le consommateur peut, en cas de litige, " +
                    "recourir gratuitement au service de médiation compétent pour les litiges de " +
                    "consommation en Belgique. Toute réclamation peut être adressée préalablement à " +
                    "contact@glp1-coach.example.",
            ),
        ),
    )

    // ────────────────────────────────────────────────────────────────────
    // English (en) — same structure as FR.
    // ────────────────────────────────────────────────────────────────────

    private val legalNotice = LegalDocument(
        title = "Legal notice",
        summary = "Publisher and hosting information for Glp1-Coach",
        blocks = listOf(
            Heading("Application publisher"),
            ContactTable(
                rows = listOf(
                    Pair("Publisher (individual)", "Alex Martin — sole trader"),
                    Pair("Country", "Belgium"),
                    Pair("Contact", "contact@glp1-coach.example"),
                    Pair("Company number (BCE)", "[to be completed — BCE number]"),
                    Pair("VAT number", "BE [to be completed]"),
                    Pair("Publication manager", "Alex Martin"),
                ),
            ),
            Heading("Hosting"),
            ContactTable(
                rows = listOf(
                    Pair("Host", "Contabo GmbH — [address to be completed]"),
                ),
            ),
            Paragraph(
                "The application is hosted on a dedicated server located in France (European Union). " +
                    "Health data is never transferred outside the European Union (see the privacy policy).",
            ),
            Heading("Competent court"),
            Paragraph(
                "In the event of a dispute, the courts of the district of the publisher's registered " +
                    "seat (Belgium) have sole jurisdiction, subject to the mandatory consumer-protection " +
                    "rules applicable under the Belgian Code of Economic Law (Book VI) and the Rome II " +
                    "Regulation. The applicable law is Belgian law.",
            ),
            Heading("Medical disclaimer — important"),
            Callout(
                listOf(
                    "Glp1-Coach is a wellbeing and support tool. It is not a medical device within the " +
                        "meaning of Regulation (EU) 2017/745 (MDR) and has no medical purpose: it is not " +
                        "intended for the diagnosis, treatment, monitoring or prevention of any disease.",
                    "The application provides no medical opinion, diagnosis or advice and in no way " +
                        "replaces a medical consultation, opinion or follow-up. The information provided " +
                        "(nutrition tips, physical activity, weight tracking) is general and educational.",
                    "No dosage intervention: the application never suggests or allows changing a treatment " +
                        "dose. Anything concerning the prescription, adjustment or discontinuation of a " +
                        "treatment is the sole responsibility of the prescribing doctor.",
                    "In an emergency (severe pain, persistent vomiting, dehydration, suspected allergic " +
                        "reaction), contact your doctor immediately or call 112 (the European emergency number).",
                ),
            ),
            Heading("Limitation of liability"),
            Paragraph(
                "The publisher makes every effort to ensure the accuracy and availability of the " +
                    "application but cannot be held liable for errors, omissions, or a temporary " +
                    "unavailability of the service. Information is provided \"as is\", without warranty " +
                    "of any kind.",
            ),
            Paragraph(
                "The user remains solely responsible for the decisions they make on the basis of the " +
                    "information and suggestions provided by the application, and in particular for the " +
                    "parallel medical monitoring of their treatment. Use of Glp1-Coach is at the user's " +
                    "own risk.",
            ),
            Heading("Intellectual property"),
            Paragraph(
                "All elements of the application (text, logos, visual identity, software) are the " +
                    "property of the publisher or its partners. Any reproduction, representation or " +
                    "distribution, in whole or in part, without written authorisation is prohibited.",
            ),
        ),
    )

    /**
     * English privacy policy: it has the same sections in the same order as
     * `politiqueConfidentialite`, including the introductory paragraph with no heading and the
     * closing `GooglePlayNote`. Quotation marks inside the Kotlin strings are escaped as `\"`,
     * whereas the French texts use guillemets that need no escaping. The legal-basis bullets cite
     * articles in the English bracket style where the French uses `§`, so when a citation is
     * changed in one language, check its form in the other. Every bullet, paragraph and callout
     * entry here is meant to translate the block in the same position in the French instance.
     */
    private val privacyPolicy = LegalDocument(
        title = "Privacy policy",
        summary = "How Glp1-Coach protects your personal and health data",
        blocks = listOf(
            Paragraph(
                "This policy describes the collection and processing of data by Glp1-Coach, in " +
                    "accordance with the General Data Protection Regulation (GDPR — Regulation (EU) " +
                    "2016/679) and Belgian data-protection law.",
            ),
            Heading("Data controller"),
            Paragraph(
                "Alex Martin — sole trader (Belgium). Contact: contact@glp1-coach.example. " +
                    "No Data Protection Officer (DPO) is appointed, the publisher acting as an " +
                    "independent individual.",
            ),
            Heading("Data collected"),
            Callout(
                listOf(
                    "Glp1-Coach processes health data, a so-called \"special\" category under Article " +
                        "9 of the GDPR. This data enjoys reinforced protection and may only be " +
                        "processed with your explicit consent.",
                ),
            ),
            BulletList(
                listOf(
                    "Identifiers and profile: email address, first name, age, sex, height.",
                    "Health and weight data: weigh-ins, BMI, weight tracking, declared GLP-1 treatment " +
                        "(molecule, injection dates, dose steps), food log (calories, protein), " +
                        "hydration, physical activity, reported effects, free notes.",
                    "Meal photos: sent for analysis, processed on the fly for a nutritional estimate " +
                        "and not kept long-term.",
                    "Notification tokens: technical delivery identifiers (Web Push VAPID for browsers, " +
                        "FCM for the Android app). These tokens do not contain the content of your " +
                        "health data.",
                    "Data read from Health Connect, only if you allow it: daily steps (to show your " +
                        "activity and tailor advice), exercise sessions (to account for your real " +
                        "workouts in the training plan), sleep (to relate sleep quality to appetite " +
                        "and fatigue, two decisive factors on GLP-1).",
                ),
            ),
            Heading("Health Connect"),
            Paragraph(
                "The app can read your steps, exercise sessions and sleep from Health Connect, " +
                    "Android's health service. This access is optional: the app works fully without " +
                    "it. It is enabled only after your explicit permission, granted data type by data " +
                    "type in Health Connect's own system screen, and stays revocable at any time from " +
                    "your phone settings — without losing the rest of your tracking.",
            ),
            Paragraph(
                "The app only reads this data; it never writes anything to Health Connect. It is used " +
                    "solely for your personal coaching: it is never sold, shared with third parties or " +
                    "used for advertising, and never for targeted ads, credit scoring or insurance " +
                    "assessment. It is kept alongside the rest of your tracking and deleted with your account.",
            ),
            Heading("Legal basis for processing"),
            BulletList(
                listOf(
                    "Art. 6(1)(a) GDPR (consent) for ordinary data;",
                    "Art. 9(2)(a) GDPR (explicit consent) for health data — the highest level of " +
                        "requirement: your consent must be free, specific, informed and unambiguous.",
                ),
            ),
            Paragraph(
                "You may withdraw your consent at any time, free of charge and without having to " +
                    "justify your decision. Withdrawal does not affect the lawfulness of earlier processing.",
            ),
            Heading("Purposes of processing"),
            BulletList(
                listOf(
                    "Personalised tracking and support of your wellbeing journey.",
                    "Generation of menus and activity plans tailored to your profile.",
                    "Sending reminders (hydration, activity, injection appointment reminder).",
                    "Conversational coaching by the built-in assistant, based on the data you provide.",
                ),
            ),
            Heading("Data recipients"),
            Callout(
                listOf(
                    "No data is sold, exchanged or transferred to third parties for commercial purposes. " +
                        "No advertising, no resale of data. Health data does not leave your account.",
                ),
            ),
            BulletList(
                listOf(
                    "Data is hosted on a dedicated server located in France (European Union).",
                    "No transfer outside the European Union. The Android notification service " +
                        "(Firebase Cloud Messaging) only receives a technical routing token, never " +
                        "the content of your health data.",
                    "Any subcontractors act solely for technical hosting and are bound by " +
                        "contractual confidentiality obligations.",
                ),
            ),
            Heading("Retention period"),
            Paragraph(
                "Your data is kept for as long as your account is active. You can at any time request " +
                    "its complete and permanent erasure, directly from the app (Profile → Reset my " +
                    "data) or by simple request. Deletion results in the real erasure of your data on " +
                    "the server and on your devices.",
            ),
            Heading("Security"),
            BulletList(
                listOf(
                    "All communications are encrypted (HTTPS / TLS).",
                    "Passwords protected by hashing (bcrypt).",
                    "Sessions managed via a secure httpOnly cookie (not accessible to scripts).",
                    "Data access strictly limited to your account.",
                ),
            ),
            Heading("Your rights (GDPR)"),
            BulletList(
                listOf(
                    "Right of access to your data;",
                    "Right to rectification of inaccurate data;",
                    "Right to erasure (\"right to be forgotten\");",
                    "Right to restriction of processing;",
                    "Right to object to processing;",
                    "Right to data portability;",
                    "Right to withdraw your consent at any time.",
                ),
            ),
            Paragraph(
                "To exercise these rights: contact@glp1-coach.example. You may also lodge a complaint with " +
                    "the Belgian Data Protection Authority (APD / GBA) — gegevensbeschermingsautoriteit.be.",
            ),
            Heading("Minors"),
            Paragraph(
                "The application is intended for adults (18 years or older) or, for minors, for use " +
                    "supervised by a holder of parental authority.",
            ),
            Heading("\"Data safety\" summary (Google Play)"),
            GooglePlayNote(
                label = "To report in the Google Play listing",
                bullets = listOf(
                    "Type of data collected: health and fitness (weight, food, activity), personal " +
                        "information (email, first name, age).",
                    "Purpose: app functionality, personalisation, notifications.",
                    "Sharing: no data shared with third parties.",
                    "Encryption: data is encrypted in transit (HTTPS).",
                    "Deletion: the user can request deletion of their data from the app.",
                ),
            ),
        ),
    )

    /**
     * English terms of use: it matches `conditionsGenerales` block for block, with the same ten
     * literally numbered article headings, the same callout after Article 1 and the same Article 5
     * pairing of a lead-in paragraph ending in a colon with the bullet list that finishes it. The
     * defined terms "Terms" and "the Application" are introduced in the first paragraph and then
     * used capitalised throughout, as the French uses « CGU » and « l'Application ». A new article
     * has to be added here and in the French instance at the same position, or readers switching
     * language will find different article numbers for the same clause.
     */
    private val termsOfUse = LegalDocument(
        title = "Terms of use",
        summary = "The rules for using Glp1-Coach and everyone's responsibilities",
        blocks = listOf(
            Paragraph(
                "These terms of use (\"Terms\") govern the use of the Glp1-Coach application " +
                    "(\"the Application\"). Creating an account and using the Application constitute " +
                    "full and complete acceptance of these Terms.",
            ),
            Heading("Article 1 — Nature of the service"),
            Paragraph(
                "Glp1-Coach is a wellbeing and support application offering nutrition tracking, " +
                    "physical-activity tracking, reminders and a conversational assistant. It is aimed " +
                    "at people wishing to manage their weight as part of a balanced lifestyle.",
            ),
            Callout(
                listOf(
                    "The Application is not a medical service. It is not a medical device within the " +
                        "meaning of Regulation (EU) 2017/745 (\"MDR\") and is not intended for any " +
                        "medical purpose. It does not aim at the diagnosis, prevention, monitoring, " +
                        "treatment or alleviation of any disease or injury.",
                    "The Application's suggestions are general and informational. They do not replace " +
                        "a medical consultation, a diet set by a qualified health professional, or " +
                        "your doctor's follow-up.",
                ),
            ),
            Heading("Article 2 — No medical advice or dosage"),
            BulletList(
                listOf(
                    "The Application does not provide any diagnosis, medical opinion or prescription.",
                    "No dosage intervention: the Application neither suggests nor allows changing a " +
                        "dose. Any adjustment, start, continuation or discontinuation of a treatment " +
                        "is the sole responsibility of the prescribing doctor.",
                    "In an emergency (severe pain, persistent vomiting, dehydration, allergic " +
                        "reaction), contact a doctor immediately or call 112.",
                ),
            ),
            Heading("Article 3 — User responsibilities"),
            BulletList(
                listOf(
                    "The user guarantees the accuracy of the data they enter and remains solely " +
                        "responsible for this information.",
                    "The user undertakes to continue the medical monitoring of their health by " +
                        "competent professionals, independently of the Application.",
                    "The user is responsible for the confidentiality of their account (credentials) " +
                        "and for access to their device.",
                    "Use of the Application is entirely at the user's own responsibility.",
                ),
            ),
            Heading("Article 4 — Account and access"),
            Paragraph(
                "Access to the service requires creating a personal account. The user undertakes to " +
                    "provide accurate information and keep it up to date. The account is strictly " +
                    "personal and non-transferable. The user is responsible for all activity carried " +
                    "out from their account.",
            ),
            Heading("Article 5 — Limitation of the publisher's liability"),
            Paragraph("Within the limits permitted by Belgian law, the publisher cannot be held liable for:"),
            BulletList(
                listOf(
                    "interruptions, bugs or temporary unavailability of the service;",
                    "decisions made by the user on the basis of the Application's information or suggestions;",
                    "any indirect damage arising from use of the Application, in particular a medical " +
                        "decision or health harm.",
                ),
            ),
            Paragraph(
                "The user acknowledges that the Application is a support tool and cannot replace " +
                    "professional medical follow-up.",
            ),
            Heading("Article 6 — Personal data"),
            Paragraph(
                "The processing of personal and health data is described in the privacy policy, " +
                    "which forms an integral part of these Terms.",
            ),
            Heading("Article 7 — Intellectual property"),
            Paragraph(
                "The Application and all its elements (text, logos, visual identity, software) are " +
                    "protected by intellectual-property law. The user has a private, personal and " +
                    "non-exclusive right of use. Any unauthorised reproduction or exploitation is prohibited.",
            ),
            Heading("Article 8 — Changes to the Terms"),
            Paragraph(
                "The publisher reserves the right to amend these Terms. The applicable terms are " +
                    "those in force at the time of use. Continued use of the Application after a " +
                    "change constitutes acceptance of the new Terms.",
            ),
            Heading("Article 9 — Applicable law and jurisdiction"),
            Paragraph(
                "These Terms are governed by Belgian law. In the event of a dispute and failing an " +
                    "amicable resolution, the Belgian courts of the district of the publisher's " +
                    "registered seat have sole jurisdiction, subject to mandatory consumer-protection rules.",
            ),
            Heading("Article 10 — Consumer mediation"),
            Paragraph(
                "In accordance with the Belgian Code of Economic Law, the consumer may, in the event " +
                    "of a dispute, use free of charge the mediation service competent for consumer " +
                    "disputes in Belgium. Any complaint may first be sent to contact@glp1-coach.example.",
            ),
        ),
    )
}
