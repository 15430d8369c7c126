package de.cyverix.app.common.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import injection.Injector;

import providers.ValueProvider;

/**
 * Assigns the ApiClient and Gson fields of a SplitsAsyncTask.
 */
public final class SplitsAsyncTask_MembersInjector implements Injector<SplitsAsyncTask> {
  private final ValueProvider<ApiClient> apiClientProvider;

  private final ValueProvider<Gson> gsonProvider;

  public SplitsAsyncTask_MembersInjector(ValueProvider<ApiClient> apiClientProvider,
      ValueProvider<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static Injector<SplitsAsyncTask> create(ValueProvider<ApiClient> apiClientProvider,
      ValueProvider<Gson> gsonProvider) {
    return new SplitsAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(SplitsAsyncTask instance) {
    // Both providers are queried on every call, so each injected instance gets whatever the
    // providers hand out at that moment.
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Static so a field can be set without building an injector.
   */
  public static void injectApiClient(SplitsAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(SplitsAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}
