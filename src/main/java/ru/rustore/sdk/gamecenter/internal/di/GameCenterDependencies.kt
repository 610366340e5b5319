/*
 * Builds the SDK's object graph from lazily created properties. Nothing is constructed until a
 * property is first read: reading gameCenterController resolves the repository, the profile data
 * sources, the HTTP client and the connection client, which in turn pull in the session sources,
 * the TLS socket factory and the request signer. Subclasses supply four pieces: the trust manager,
 * the pin verifier, the network client factory and the scoring manager. The lazy graph only
 * reaches these members after the subclass is fully constructed.
 */
package ru.rustore.sdk.gamecenter.internal.di

import android.content.Context
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.gamecenter.R
import ru.rustore.sdk.gamecenter.internal.GameCenterController
import ru.rustore.sdk.gamecenter.internal.data.GameCenterHttpClient
import ru.rustore.sdk.gamecenter.internal.data.GameProfileDependencies
import ru.rustore.sdk.gamecenter.internal.data.GameProfileDtoDeserializer
import ru.rustore.sdk.gamecenter.internal.data.GameProfileDtoSerializer
import ru.rustore.sdk.gamecenter.internal.data.GameProfileMapper
import ru.rustore.sdk.gamecenter.internal.data.UserProfileSource
import ru.rustore.sdk.gamecenter.internal.domain.GameProfileRepository
import ru.rustore.sdk.gamecenter.internal.logging.CrashReportLogger
import ru.rustore.sdk.gamecenter.internal.network.AppSignatureFactory
import ru.rustore.sdk.gamecenter.internal.network.ExceptionMapper
import ru.rustore.sdk.gamecenter.internal.network.NetworkClientFactory
import ru.rustore.sdk.gamecenter.internal.network.RequestHashMapper
import ru.rustore.sdk.gamecenter.internal.network.RequestHashProvider
import ru.rustore.sdk.gamecenter.internal.network.RequestSigner
import ru.rustore.sdk.gamecenter.internal.network.connection.NetworkConnectionClient
import ru.rustore.sdk.gamecenter.internal.network.session.SessionSources
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.ActiveSessionDataSource
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.AuthorizedSessionApi
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.AuthorizedSessionMapper
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.RemoteAuthorizedSessionDataSource
import ru.rustore.sdk.gamecenter.internal.network.ssl.CertificatePinVerifier
import ru.rustore.sdk.scoring.ScoringManager
import ru.rustore.sdk.user.profile.UserProfileProvider

/**
 * Holds one instance of each collaborator per dependencies object. Kotlin's default lazy mode is
 * synchronized, so even concurrent first reads create each instance at most once.
 */
internal abstract class GameCenterDependencies(
    val applicationContext: Context
) {

    /**
     * This is the entry point into the graph. Its first read triggers construction of every
     * property in the chain from the repository down to the network connection client.
     */
    val gameCenterController by lazy {
        GameCenterController(gameProfileRepository)
    }

    private val exceptionMapper by lazy {
        ExceptionMapper()
    }

    // Bundled CA certificates read from raw resources; empty files are skipped.
    protected val tlsCertificates: Lazy<List<String>> = lazy {
        // Each resource is read whole as UTF-8 text, in list order. A resource that yields an
        // empty string is dropped, so the resulting list can be shorter than the seven resource
        // ids.
        listOf(
            R.raw.ministry_of_digital_root,
            R.raw.ministry_of_digital_sub,
            R.raw.harica_dv_tls_rsa,
            R.raw.harica_tls_rsa_root,
            R.raw.mail_ru_infrastructure_root,
            R.raw.vk_ca,
            R.raw.vk_mail_ca
        ).map { resId ->
            applicationContext.resources.openRawResource(resId).use { stream ->
                stream.reader(Charsets.UTF_8).readText()
            }
        }
            .filter { it.isNotEmpty() }
    }

    private val authorizedSessionApi by lazy {
        AuthorizedSessionApi()
    }

    private val authorizedSessionMapper by lazy {
        AuthorizedSessionMapper()
    }

    private val authorizedSessionManager by lazy {
        RemoteAuthorizedSessionDataSource(
            context = applicationContext,
            authorizedSessionApi = authorizedSessionApi,
            authorizedSessionMapper = authorizedSessionMapper
        )
    }

    private val sslSocketFactory: SSLSocketFactory by lazy {
        // The context uses the TLSv1.2 protocol. Passing null key managers means no client
        // certificate is offered, and a null random source falls back to the platform default.
        // Server trust is decided only by the subclass trustManager, which is first read here.
        val sslContext = SSLContext.getInstance("TLSv1.2").also {
            it.init(
                null,
                arrayOf<TrustManager>(trustManager),
                null
            )
        }
        sslContext.socketFactory
    }

    private val userProfileProvider by lazy {
        UserProfileProvider(applicationContext)
    }

    private val userDataSource by lazy {
        UserProfileSource(
            context = applicationContext,
            userProfileProvider = userProfileProvider
        )
    }

    private val sessionStore by lazy {
        ActiveSessionDataSource()
    }

    /**
     * Groups the remote authorized-session source, the user profile source and the in-memory
     * active-session store. The connection client then reaches all session data through this one
     * object.
     */
    private val sessionSources by lazy {
        SessionSources(
            remoteAuthorizedSessionDataSource = authorizedSessionManager,
            userProfileDataSource = userDataSource,
            activeSessionDataSource = sessionStore
        )
    }

    /**
     * provideSslConfig and provideNetworkConfig are each called once, when this property first
     * resolves. The connection client keeps those returned objects for its whole lifetime.
     */
    private val networkConnectionClient by lazy {
        NetworkConnectionClient(
            sessionManager = sessionSources,
            exceptionMapper = exceptionMapper,
            certificatePinVerifier = provideSslConfig(),
            sslSocketFactory = sslSocketFactory,
            logger = provideNetworkConfig()
        )
    }

    private val gameProfileMapper by lazy {
        GameProfileMapper()
    }

    private val gameProfileDtoDeserializer by lazy {
        GameProfileDtoDeserializer()
    }

    private val gameProfileDtoSerializer by lazy {
        GameProfileDtoSerializer()
    }

    /**
     * appSignatureFactory is declared below; referencing it here works only because both properties are
     * lazy and resolve on first access, after construction. If either were eager, this would read
     * a delegate that is not yet initialized.
     */
    private val networkExecutor by lazy {
        GameCenterHttpClient(
            httpClient = networkConnectionClient,
            analytics = scoringManager,
            appSignatureFactory = appSignatureFactory,
            context = applicationContext
        )
    }

    /**
     * A new RequestSigner with its own hash provider and mapper is built here and is held only by
     * this factory.
     */
    private val appSignatureFactory by lazy {
        AppSignatureFactory(
            requestSigner = RequestSigner(
                requestHashProvider = RequestHashProvider(),
                requestHashMapper = RequestHashMapper()
            ),
            context = applicationContext
        )
    }

    private val gameProfileDependencies by lazy {
        GameProfileDependencies(
            remoteDataSource = networkExecutor,
            gameProfileDtoDeserializer = gameProfileDtoDeserializer,
            gameProfileDtoSerializer = gameProfileDtoSerializer
        )
    }

    /**
     * Wraps the profile data sources with the mapper. gameCenterController is the only property
     * shown that reads it.
     */
    private val gameProfileRepository by lazy {
        GameProfileRepository(
            dataSource = gameProfileDependencies,
            gameProfileMapper = gameProfileMapper
        )
    }

    private val tracer by lazy {
        TracerLite(applicationContext, "ru.rustore.sdk.gamecenter")
    }

    /**
     * Reading this property also creates the tracer on demand. The crash reporter wraps that same
     * tracer instance.
     */
    private val crashReportLogger by lazy {
        CrashReportLogger(TracerCrashReportLite(tracer))
    }

    /**
     * Subclass hook that supplies the connection client's logger. The returned value is consumed
     * only when networkConnectionClient first resolves.
     */
    abstract fun provideNetworkConfig(): NetworkClientFactory

    abstract val scoringManager: ScoringManager

    /**
     * Must be usable by the time sslSocketFactory first resolves, because the SSL context is
     * initialized with this trust manager and nothing else.
     */
    abstract val trustManager: X509TrustManager

    abstract fun provideSslConfig(): CertificatePinVerifier
}
