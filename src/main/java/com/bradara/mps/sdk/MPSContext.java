/*
 * Builds and holds the SDK's shared objects for one consumer and one Android application context.
 * getDefault creates the authorization service, the token session, the consumer service, a default
 * task executor, the persisted user session and an identity-provider manager, then exposes them
 * through getters. Everything is wired once, in getDefault.
 */
package com.bradara.mps.sdk;

import android.content.Context;

import com.bradara.mps.sdk.executor.MPSTaskExecutor;
import com.bradara.mps.sdk.executor.MPSTaskExecutorDefault;
import com.bradara.mps.sdk.idp.MPSIDPManager;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.facebook.MPSFacebookIdentityProvider;
import com.bradara.mps.sdk.idp.googleplus.MPSGoogleIdentityProvider;
import com.bradara.mps.sdk.idp.live.MPSLiveIdentityProvider;
import com.bradara.mps.sdk.idp.uefa.MPSUEFAIdentityProvider;
import com.bradara.mps.sdk.idp.yahoo.MPSYahooIdentityProvider;
import com.bradara.mps.sdk.rest.http.HttpApiRequestFactory;
import com.bradara.mps.sdk.service.MPSAuthorizationService;
import com.bradara.mps.sdk.service.MPSConsumerService;
import com.bradara.mps.sdk.service.impl.MPSAuthorizationServiceImpl;
import com.bradara.mps.sdk.service.impl.MPSConsumerServiceImpl;
import com.bradara.mps.sdk.util.UIThread;

public class MPSContext {
	/**
	 * Order matters: the session needs the authorization service, and the consumer service needs
	 * the session; each service gets its own request factory.
	 */
	public static MPSContext getDefault(MPSConsumer consumer, Context appContext) {
		MPSContext context = new MPSContext();

		context.consumer = consumer;
		context.authorizationService = new MPSAuthorizationServiceImpl(consumer, new HttpApiRequestFactory());
		context.session = new MPSSession(context.authorizationService, consumer);
		context.consumerService = new MPSConsumerServiceImpl(consumer, context.session, new HttpApiRequestFactory());
		context.executor = new MPSTaskExecutorDefault();

		context.appContext = appContext;
		context.userSession = new MPSUserSession(appContext);

		// UIThread's default executor is static, so calling getDefault again replaces it with the
		// newest context's executor.
		UIThread.setDefaultTaskExecutor(context.executor);

		// Provider classes, not instances, are registered for each of five identity-provider
		// types.
		context.idpManager = new MPSIDPManager(appContext);
		context.idpManager.registerIDP(MPSIDPType.FACEBOOK, MPSFacebookIdentityProvider.class);
		context.idpManager.registerIDP(MPSIDPType.GOOGLE_PLUS, MPSGoogleIdentityProvider.class);
		context.idpManager.registerIDP(MPSIDPType.YAHOO, MPSYahooIdentityProvider.class);
		context.idpManager.registerIDP(MPSIDPType.WINDOWS_LIVE, MPSLiveIdentityProvider.class);
		context.idpManager.registerIDP(MPSIDPType.UEFA, MPSUEFAIdentityProvider.class);

		return context;
	}

	/**
	 * Fields are assigned only in getDefault; an instance made with the implicit constructor
	 * returns null from every getter.
	 */
	private Context appContext;
	private MPSAuthorizationService authorizationService;
	private MPSConsumer consumer;
	private MPSConsumerService consumerService;
	private MPSTaskExecutor executor;
	private MPSIDPManager idpManager;
	private MPSSession session;
	private MPSUserSession userSession;

	public Context getAppContext() {
		return appContext;
	}

	public MPSAuthorizationService getAuthorizationService() {
		return authorizationService;
	}

	/**
	 * Get the application's consumer.
	 */
	public MPSConsumer getConsumer() {
		return consumer;
	}

	public MPSConsumerService getConsumerService() {
		return consumerService;
	}

	public MPSIDPManager getIDPManager() {
		return idpManager;
	}

	public MPSSession getSession() {
		return session;
	}

	public MPSTaskExecutor getTaskExecutor() {
		return executor;
	}

	public MPSUserSession getUserSession() {
		return userSession;
	}
}
