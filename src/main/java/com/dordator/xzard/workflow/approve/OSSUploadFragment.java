/*
 * Base for fragments that upload pictures to Alibaba OSS and then register the uploaded URLs on
 * the server. initOSS builds a client from short-lived STS credentials and hands it to the
 * subclass's uploadPicture. Once the uploads are done, the subclass calls commitOssInfo, which
 * posts the URLs and calls back into endCommitOssInfo on a zero status. Request callbacks are
 * observed on the main scheduler, so subclasses may touch views in endCommitOssInfo.
 */
package com.dordator.xzard.workflow.approve;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.data.models.OSSInfo;
import com.dordator.xzard.data.models.ProfileInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * @description 上传图片
 */
public abstract class OSSUploadFragment extends StyleFragment {

    protected void initOSS(OSSInfo bean) {

        final String endpoint = bean.getBucket().getCdn();
        ClientConfiguration config = new ClientConfiguration();
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds. Failed requests are retried up
        // to twice, and at most five run at once.
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getToken().getAccessKeyId(),
                bean.getToken().getAccessKeySecret(), bean.getToken().getSecurityToken());
        OSSClient oss = new OSSClient(getActivity().getApplicationContext(), endpoint, credentialProvider, config);

        uploadPicture(oss,bean);
    }

    protected abstract void uploadPicture(OSS oss,OSSInfo bean);

    /**
     * Hides the progress view on either outcome but never shows it itself. Only status 0 counts as
     * success; any other status is shown as an error toast and endCommitOssInfo is not called.
     */
    protected final void commitOssInfo(String[] urlString,String psnId) {
        ProfileInfo profileInfo = new ProfileInfo(urlString,psnId);
        DataRepository.getInstance()
                .postProfile(profileInfo)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        if (response.status == 0){
                            ToastUtils.showCustomToast(response.message, Apphelper.isTCM());
                            endCommitOssInfo();
                        }else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        ErrorUtils.doOnError(throwable);
                    }
                });
    }

    protected abstract void endCommitOssInfo();
}
