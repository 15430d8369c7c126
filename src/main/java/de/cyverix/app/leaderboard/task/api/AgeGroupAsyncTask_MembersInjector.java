/*
 * Fills the ApiClient and Gson fields of an AgeGroupAsyncTask from two providers. injectMembers
 * asks each provider for a value on every call, so whether tasks share instances depends on how
 * the providers are scoped. The static setters write the package-visible fields directly, which
 * needs this class to sit in the same package as the task.
 */
package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgeGroupAsyncTask_MembersInjector implements MembersInjector<AgeGroupAsyncTask> {
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<Gson> gsonProvider;

  public AgeGroupAsyncTask_MembersInjector(
      Provider<ApiClient> apiClientProvider, Provider<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<AgeGroupAsyncTask> create(
      Provider<ApiClient> apiClientProvider, Provider<Gson> gsonProvider) {
    return new AgeGroupAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(AgeGroupAsyncTask instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectApiClient(AgeGroupAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(AgeGroupAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}
