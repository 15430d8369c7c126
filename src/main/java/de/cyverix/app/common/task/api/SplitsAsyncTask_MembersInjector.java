/*
 * Dagger members injector that fills the apiClient and gson fields of a SplitsAsyncTask from two
 * providers. The fields are assigned directly, so they must stay non-private.
 */
package de.cyverix.app.common.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplitsAsyncTask_MembersInjector implements MembersInjector<SplitsAsyncTask> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<Gson> gsonProvider;

  public SplitsAsyncTask_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<SplitsAsyncTask> create(Provider<ApiClient> apiClientProvider,
      Provider<Gson> gsonProvider) {
    return new SplitsAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(SplitsAsyncTask instance) {
    // Each call asks each provider for a value again, so a new instance per injection is possible,
    // depending on how the providers are scoped.
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectApiClient(SplitsAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(SplitsAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}
