/*
 * Fills the ApiClient and Gson fields of a LeaderAsyncTask from two providers. injectMembers asks
 * each provider for a value on every call, so whether tasks share instances depends on how the
 * providers are scoped. The static setters write the package-visible fields directly, which needs
 * this class to sit in the same package as the task.
 */
package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderAsyncTask_MembersInjector implements MembersInjector<LeaderAsyncTask> {
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<Gson> gsonProvider;

  public LeaderAsyncTask_MembersInjector(
      Provider<ApiClient> apiClientProvider, Provider<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<LeaderAsyncTask> create(
      Provider<ApiClient> apiClientProvider, Provider<Gson> gsonProvider) {
    return new LeaderAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(LeaderAsyncTask instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectApiClient(LeaderAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(LeaderAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}
