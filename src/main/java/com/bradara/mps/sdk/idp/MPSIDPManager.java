/*
 * Maps each identity-provider type to a provider class, and creates, initialises and caches one
 * instance per type on first request. Registration only stores the class. getIDPInstance checks
 * the instance cache first, then the class map. It instantiates through the no-argument
 * constructor and calls initialise with the stored context before caching. Registering another
 * class for a type that is already instantiated does not replace the cached instance.
 */
package com.bradara.mps.sdk.idp;

import android.content.Context;

import com.bradara.mps.sdk.exception.MPSIdentityProviderNotRegistered;
import com.bradara.mps.sdk.exception.MPSInternalException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manager for registering and getting IDP's since all registered IDP are lazy loaded.
 *
 */
public class MPSIDPManager {
  private final Context appContext;

  private Map<MPSIDPType, MPSIdentityProvider> providerInstances = new LinkedHashMap<>();
  private Map<MPSIDPType, Class<? extends MPSIdentityProvider>> providerMap = new LinkedHashMap<>();

  public MPSIDPManager(Context context) {
    appContext = context;
  }

  /**
   * Get IDP instance (lazy loading).
   */
  public MPSIdentityProvider getIDPInstance(MPSIDPType type) throws MPSIdentityProviderNotRegistered, MPSInternalException {
    MPSIdentityProvider idp = providerInstances.get(type);

    if (idp == null) {
      Class<? extends MPSIdentityProvider> idpClass = providerMap.get(type);

      if (idpClass == null) {
        throw new MPSIdentityProviderNotRegistered();
      }

      try {
        idp = idpClass.newInstance();
        idp.initialise(appContext);
      } catch (InstantiationException e) {
        throw new MPSInternalException(e);
      } catch (IllegalAccessException e) {
        throw new MPSInternalException(e);
      }

      // The instance is cached only after initialise returns. If initialise throws, the next call
      // builds a new instance.
      providerInstances.put(type, idp);
    }

    return idp;
  }

  public boolean isIDPInstantiated(MPSIDPType type) {
    return providerInstances.containsKey(type);
  }

  public void registerIDP(MPSIDPType type, Class<? extends MPSIdentityProvider> providerClass) {
    providerMap.put(type, providerClass);
  }

}
