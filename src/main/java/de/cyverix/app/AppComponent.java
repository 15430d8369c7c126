package de.cyverix.app;

import com.google.gson.Gson;

import dagger.MembersInjector;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.task.api.ApiHubWorker;
import de.cyverix.app.common.task.api.SplitsAsyncTask;
import de.cyverix.app.common.task.api.SplitsAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask_MembersInjector;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask_MembersInjector;

import javax.inject.Provider;

/**
 * The application's injection component, written by hand on the checked-in *_MembersInjector
 * classes (no annotation processing). It fills the @Inject fields of the AsyncTasks with one
 * ApiClient and one Gson for the whole app, built like ApiHubWorker builds them: the base URL of
 * the selected environment and the same User-Agent and Authorization headers.
 */
public final class AppComponent {

    private static final String TAG = "MIKA-VCM-1823-AppComponent";

    private final MikaApplication mikaApplication;

    private Gson gson;
    private ApiClient apiClient;

    private final Provider<Gson> gsonProvider = this::gson;
    private final Provider<ApiClient> apiClientProvider = this::apiClient;

    private final MembersInjector<SplitsAsyncTask> splitsAsyncTaskMembersInjector =
            SplitsAsyncTask_MembersInjector.create(apiClientProvider, gsonProvider);
    private final MembersInjector<LeaderAsyncTask> leaderAsyncTaskMembersInjector =
            LeaderAsyncTask_MembersInjector.create(apiClientProvider, gsonProvider);
    private final MembersInjector<AgeGroupAsyncTask> ageGroupAsyncTaskMembersInjector =
            AgeGroupAsyncTask_MembersInjector.create(apiClientProvider, gsonProvider);
    private final MembersInjector<EventSplitsAsyncTask> eventSplitsAsyncTaskMembersInjector =
            EventSplitsAsyncTask_MembersInjector.create(apiClientProvider, gsonProvider);
    private final MembersInjector<NewsRssFeedAsyncTask> newsRssFeedAsyncTaskMembersInjector =
            NewsRssFeedAsyncTask_MembersInjector.create(apiClientProvider);

    AppComponent(MikaApplication mikaApplication) {
        this.mikaApplication = mikaApplication;
    }

    /**
     * Built on first use, then the same instance for every task.
     */
    private synchronized Gson gson() {
        if (gson == null) {
            gson = ApiHubWorker.createGson();
        }
        return gson;
    }

    /**
     * Built on first use, then the same instance for every task; the base URL of the selected
     * environment is read then. It shares the workers' HTTP cache, as OkHttp allows one Cache per
     * directory.
     */
    private synchronized ApiClient apiClient() {
        if (apiClient == null) {
            apiClient = ApiHubWorker.createApiClient(mikaApplication, gson(),
                    ApiHubWorker.getUserAgent(mikaApplication, TAG),
                    ApiHubWorker.getAuthorizationHeader(mikaApplication), mikaApplication.getApiHubHttpCache(), TAG);
        }
        return apiClient;
    }

    public void inject(SplitsAsyncTask task) {
        splitsAsyncTaskMembersInjector.injectMembers(task);
    }

    public void inject(LeaderAsyncTask task) {
        leaderAsyncTaskMembersInjector.injectMembers(task);
    }

    public void inject(AgeGroupAsyncTask task) {
        ageGroupAsyncTaskMembersInjector.injectMembers(task);
    }

    public void inject(EventSplitsAsyncTask task) {
        eventSplitsAsyncTaskMembersInjector.injectMembers(task);
    }

    public void inject(NewsRssFeedAsyncTask task) {
        newsRssFeedAsyncTaskMembersInjector.injectMembers(task);
    }
}
