/*
 * Declares the asynchronous contract through which the app's data layer requests and submits
 * remote data. Every operation returns an RxJava Single or Observable, so results and failures
 * reach the caller through the stream's callbacks rather than as return values. All operations
 * except getAddressAll wrap their payload in the Response type from the remote package, and many
 * list queries nest their items in ListData. Several operations share one model type, for example
 * a form, recipe or prescription body that one method creates and another updates. Changing such a
 * model therefore changes what each of those methods sends or receives. The interface keeps no
 * state of its own.
 */
package com.dordator.xzard.data.source;

import com.dordator.xzard.data.models.AccessDialogBean;
import com.dordator.xzard.data.models.AccountAppend;
import com.dordator.xzard.data.models.AccountAppendInfo;
import com.dordator.xzard.data.models.AccountInfo;
import com.dordator.xzard.data.models.AccountToken;
import com.dordator.xzard.data.models.ActivitiesBean;
import com.dordator.xzard.data.models.AddBankRequest;
import com.dordator.xzard.data.models.AddBankResponse;
import com.dordator.xzard.data.models.AddGroupBean;
import com.dordator.xzard.data.models.AddMedicalResult;
import com.dordator.xzard.data.models.AddMedicineBean;
import com.dordator.xzard.data.models.AddressListMode;
import com.dordator.xzard.data.models.AgreementPrescriptionModel;
import com.dordator.xzard.data.models.AllAddressJsonBean;
import com.dordator.xzard.data.models.Avatar;
import com.dordator.xzard.data.models.AvatarRequest;
import com.dordator.xzard.data.models.BannerBean;
import com.dordator.xzard.data.models.BonusBeans;
import com.dordator.xzard.data.models.BonusRecords;
import com.dordator.xzard.data.models.CertificationBean;
import com.dordator.xzard.data.models.ChatHistroyBean;
import com.dordator.xzard.data.models.CheckLogisticsBean;
import com.dordator.xzard.data.models.CheckPromotionBean;
import com.dordator.xzard.data.models.CheckRpBean;
import com.dordator.xzard.data.models.CloseLiveModel;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.CollegeVideoTypeBean;
import com.dordator.xzard.data.models.CommentBean;
import com.dordator.xzard.data.models.ConsultPrice;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ConsumerFormDetailModel;
import com.dordator.xzard.data.models.ConsumerMedicineRecordBean;
import com.dordator.xzard.data.models.ConsumerRpDetailBean;
import com.dordator.xzard.data.models.ConsumerStatus;
import com.dordator.xzard.data.models.ConversationBean;
import com.dordator.xzard.data.models.DaoQunBannerBean;
import com.dordator.xzard.data.models.DecoctBean;
import com.dordator.xzard.data.models.DefaultFormModel;
import com.dordator.xzard.data.models.Department;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.DiagnosisRecordBean;
import com.dordator.xzard.data.models.DoctorFormModel;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.EditSelfPhotoBean;
import com.dordator.xzard.data.models.ElectronicMedicalRecordBean;
import com.dordator.xzard.data.models.FirstAddress;
import com.dordator.xzard.data.models.FormListModel;
import com.dordator.xzard.data.models.GetBuyDrugsState;
import com.dordator.xzard.data.models.GetLiveListResultBean;
import com.dordator.xzard.data.models.GroupBean;
import com.dordator.xzard.data.models.GroupDetailBean;
import com.dordator.xzard.data.models.GroupExBean;
import com.dordator.xzard.data.models.GroupMessageModel;
import com.dordator.xzard.data.models.GroupSendMsgBean;
import com.dordator.xzard.data.models.HealthMonitoringBean;
import com.dordator.xzard.data.models.HealthMonitoringChartBean;
import com.dordator.xzard.data.models.HealthMonitoringFromBean;
import com.dordator.xzard.data.models.HeathFilesBaseBean;
import com.dordator.xzard.data.models.HeathFilesBean;
import com.dordator.xzard.data.models.HeathFilesDetailBean;
import com.dordator.xzard.data.models.HomeCollegeBean;
import com.dordator.xzard.data.models.HospitalBean;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.models.ImportRpResponse;
import com.dordator.xzard.data.models.IntegralDetailBean;
import com.dordator.xzard.data.models.IntegralListEntity;
import com.dordator.xzard.data.models.IntegralTypeBean;
import com.dordator.xzard.data.models.LikeOrCollectBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.LogisticsListBean;
import com.dordator.xzard.data.models.MedicalPreBean;
import com.dordator.xzard.data.models.MedicalResultBean;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.data.models.MedicineDetail;
import com.dordator.xzard.data.models.MedicineDetailsResponse;
import com.dordator.xzard.data.models.MedicineRequest;
import com.dordator.xzard.data.models.MedicineResponse;
import com.dordator.xzard.data.models.ModifyPwdRequest;
import com.dordator.xzard.data.models.MonitoringReportBean;
import com.dordator.xzard.data.models.MyMedicaid;
import com.dordator.xzard.data.models.NewsAndLectureHallBean;
import com.dordator.xzard.data.models.NoticeBean;
import com.dordator.xzard.data.models.OSSInfo;
import com.dordator.xzard.data.models.OnLinePrescriptionResultBean;
import com.dordator.xzard.data.models.OrderLogisticsModel;
import com.dordator.xzard.data.models.ParentCategroyBean;
import com.dordator.xzard.data.models.PayResultBean;
import com.dordator.xzard.data.models.PharmacyBean;
import com.dordator.xzard.data.models.PlaceholderBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.ProfileInfo;
import com.dordator.xzard.data.models.PwdLoginRequest;
import com.dordator.xzard.data.models.QueryHospitalRequest;
import com.dordator.xzard.data.models.QuestionRewardBean;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.models.RecipeResponse;
import com.dordator.xzard.data.models.RecordImagePictureBean;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.models.RenewRecipeRequest;
import com.dordator.xzard.data.models.RongToken;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.models.RpData;
import com.dordator.xzard.data.models.RpDetails;
import com.dordator.xzard.data.models.SecondMedicineResposne;
import com.dordator.xzard.data.models.SendDisCutDrugsBean;
import com.dordator.xzard.data.models.ServiceBean;
import com.dordator.xzard.data.models.ServiceShowBean;
import com.dordator.xzard.data.models.SimpleResultBean;
import com.dordator.xzard.data.models.SmsLoginRequest;
import com.dordator.xzard.data.models.SmsResult;
import com.dordator.xzard.data.models.TCMBannerBean;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.data.models.TCMChangePwdRequest;
import com.dordator.xzard.data.models.TCMClassicPrescription;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMDrugInfo;
import com.dordator.xzard.data.models.TCMDrugModel;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.models.TCMHomeBean;
import com.dordator.xzard.data.models.TCMHomeListBean;
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean;
import com.dordator.xzard.data.models.TCMOnLineDraftBean;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.models.TCMPrescriptionCountBean;
import com.dordator.xzard.data.models.TCMReadNoticeModel;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.models.TCMToDoBean;
import com.dordator.xzard.data.models.UpdateBean;
import com.dordator.xzard.data.models.UploadFilesBean;
import com.dordator.xzard.data.models.UploadImgs;
import com.dordator.xzard.data.models.UploadSignResultBean;
import com.dordator.xzard.data.models.UserEmrBean;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.data.models.WithdrawRecord;
import com.dordator.xzard.data.models.WithdrawRequest;
import com.dordator.xzard.data.models.ZfbPayResultBean;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.models.params.AddCommonDrugRequest;
import com.dordator.xzard.data.models.params.CancelCollectParams;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.models.params.ConsumerBaseInfoRequest;
import com.dordator.xzard.data.models.params.CreateLiveRequestInfo;
import com.dordator.xzard.data.models.params.DrugFactoryUpLoadBean;
import com.dordator.xzard.data.models.params.ImportRpRequest;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.models.params.PayRequestModel;
import com.dordator.xzard.data.models.params.PrescriptionRequest;
import com.dordator.xzard.data.models.params.TakePhotoPrescriptionRequestBody;
import com.dordator.xzard.data.models.params.VideoPlayTime;
import com.dordator.xzard.data.models.params.YuYueLiveRequest;
import com.dordator.xzard.data.source.remote.Response;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Callers see two RxJava shapes here. A Single delivers exactly one success value or one error. An
 * Observable may emit any number of items before it completes or fails, so code subscribing to an
 * Observable method should not assume it ends after the first item unless the implementation
 * guarantees that.
 */
public interface DataSource {

    /**
     * Returns a typed SmsResult. getTCMSmsCode takes the same phone String but yields a bare
     * String payload, so code that reads the result cannot treat the two code requests as
     * interchangeable.
     */
    Single<Response<SmsResult>> sms(String phone);

    /**
     * One of three operations that yield an AccountToken, alongside pwdLogin and account. Code
     * that stores a token after login can handle all three results the same way because they share
     * the payload type.
     */
    Single<Response<AccountToken>> smsLogin(SmsLoginRequest request);

    /**
     * The only value a Void payload can hold is null. Success or failure must therefore be read
     * from the Response wrapper or from the stream's error path, not from the body. The same holds
     * for every Response<Void> operation below.
     */
    Single<Response<Void>> postAccount(AccountAppend account);

    Single<Response<AccountToken>> pwdLogin(PwdLoginRequest request);

    Observable<Response<Void>> queryRead();

    Observable<Response<Void>> deleteAccount(String accountId);

    Observable<Response<Void>> addAddress(AddressListMode address);

    /**
     * Takes a doctorId string together with an int type filter. The addresses come back nested in
     * ListData rather than as a plain List, unlike getAddressAll.
     */
    Observable<Response<ListData<AddressListMode>>> getAddressList(String doctorId,int type);

    Observable<Response<Void>> deleteAddress(String addressId);

    /**
     * The only operation in this interface whose stream element is not wrapped in Response. It
     * emits a bare List of AllAddressJsonBean, so generic handling that unwraps Response does not
     * apply here, and failures surface only through the Observable's error callback.
     */
    Observable<List<AllAddressJsonBean>> getAddressAll();

    /**
     * The TCM password change uses changeTCMPwd instead. That method takes a TCMChangePwdRequest
     * and returns an Observable, so the two password operations differ in both request model and
     * stream type.
     */
    Single<Response<Void>> updatePwd(ModifyPwdRequest request);

    Observable<Response<Void>> logout(String accountId);

    Observable<Response<List<ParentCategroyBean>>> queryParentCategroy();

    Observable<Response<List<LogisticsListBean>>> getLogisticsList();

    Observable<Response<List<PharmacyBean>>> queryFavoriteList(String type, String keyword);

    Observable<Response<List<NoticeBean>>> queryHomeNotice();

    Observable<Response<ListData<NewsAndLectureHallBean>>> queryNewsAndLectureHallList(String keyword,int type,int page);

    Observable<Response<ListData<HeathFilesBean>>> queryHealthFileList(String doctorId,int type,int page);

    Single<Response<Avatar>> postAvatar(AvatarRequest avatar);

    Observable<Response<Void>> postVideoRecord(VideoPlayTime videoPlayTime);

    Observable<Response<UploadImgs>> queryUpImgs(String type);

    Observable<Response<Void>> postComment(CommentBean commentBean);

    /**
     * postComment sends a CommentBean, and CommentBean is also the element type this query returns
     * inside ListData. A field added to the model therefore affects both the upload and the
     * listing.
     */
    Observable<Response<ListData<CommentBean>>> queryCommentList(String id,int type, int page);

    Observable<Response<Void>> addHealthFiles(UploadFilesBean uploadFilesBean);


    Observable<Response<CollegeNewsBean>> queryLectureHallDetail(String id);

    /**
     * Takes only a page index with no page size. queryIntegralDetailList instead takes pageNumber,
     * pageSize, a date range and a keyword.
     */
    Observable<Response<ListData<IntegralListEntity>>> getIntegralList(int page);

    /**
     * doctorId is an int here, while most other operations accept doctorId as a String. A caller
     * holding a String id must convert it first, and a non-numeric id cannot be passed at all.
     */
    Observable<Response<ListData<MedicationSuggestBean>>> querySuggestionList(int doctorId,int page);

    Observable<Response<List<TCMDrugTypeBean>>> getTCMDrugType(String type);

    Observable<Response<ListData<TCMHomeListBean>>> getTCMHomeList(String keyword,int page);

    Observable<Response<QuestionRewardBean>> postQuestion(String questionId);

    Single<Response<RongToken>> getIMToken();

    Single<Response<ConsultPrice>> getPrice(String type);

    Single<Response<String>> getTCMSmsCode(String phone);

    Observable<Response<TCMHomeBean>> getTCMHomeBanner();

    Observable<Response<ListData<NoticeBean>>> getTCMNoticeList(int page);

    /**
     * getConsumersStatus and getConsumersListStatus have identical signatures: each takes a
     * ConsumerStatus and yields a ConversationBean. Only the method name tells them apart, so each
     * call site must pick the right one explicitly.
     */
    Single<Response<ConversationBean>> getConsumersStatus(ConsumerStatus consumeType);

    Single<Response<ConversationBean>> getConsumersListStatus(ConsumerStatus consumeType);

    Single<Response<RpDetails>> getRpDetails(String rpId);

    /**
     * All three parameters are ints, in the order pageSize, position, state. Swapping two of them
     * still compiles, so the argument order must be checked at each call site. The result shares
     * its element type with getMedicineRecord and getTCMMedicinePreRecordList.
     */
    Observable<Response<ListData<TCMMedicinePreRerodBean>>> queryRenwalApplyList(int pageSize,int position,int state);

    Single<Response<Void>> invalidRp(String rpId);

    Single<Response<Void>> chatEnd(String patientId);

    Observable<Response<Void>> updateHcpTime();

    Observable<Response<List<BannerBean>>> queryBanners();

    Observable<Response<Void>> recordDataCount();

    Single<Response<DoctorInfo>> getDoctorInfo();

    Observable<Response<Void>> readTODo(String id);

    Observable<Response<Void>> sendGroupMessage(GroupMessageModel message);

    Observable<Response<Void>> deleteCollects(CancelCollectParams id);

    /**
     * Both arguments are Strings in the order doctorId, liveId. Passing them reversed compiles
     * silently.
     */
    Observable<Response<Void>> checkIsCanStartLive(String doctorId,String liveId);

    Observable<Response<SimpleResultBean>> closeLive(CloseLiveModel closeLiveModel);

    Observable<Response<Void>> checkIsCanOrderLive(String liveId);

    Observable<Response<Void>> orderLive(YuYueLiveRequest params);

    Observable<Response<GetBuyDrugsState>> getBuyDrgusState(String commerceId);

    /**
     * Takes the page first and the page size second. Some other operations, such as
     * getMedicineList and queryRenwalApplyList, put pageSize first.
     */
    Observable<Response<ListData<GroupSendMsgBean>>> queryGroupMsgHistory(int page,int pageSize);

    Observable<Response<List<MedicationSuggestBean>>> queryPromotions(String doctorId);

    /**
     * Sends a whole List of ids in one request and receives one aggregate CheckRpBean, not one
     * result per id. checkPromotionsStatus follows the same batch shape with CheckPromotionBean.
     */
    Observable<Response<CheckRpBean>> checkRpStatus(List<String> rpsId);

    Observable<Response<CheckPromotionBean>> checkPromotionsStatus(List<String> pds);

    Single<Response<List<Department>>> getDepart();

    /**
     * The payload is a boxed Boolean, which the type allows to be null. Unboxing it straight into
     * a boolean would throw NullPointerException when the body carries no value.
     */
    Observable<Response<Boolean>> checkLiveState(String content);

    Single<Response<String>> getQrCode(String content);

    Observable<Response<List<CollegeVideoTypeBean>>> getVideoTypeList();

    Observable<Response<ListData<CollegeNewsBean>>> getVideoNewsList(String keyword, String content, String direction,int page);

    Observable<Response<ListData<ConsumerMedicineRecordBean>>> queryConsumerRecordList(String keyword, int page,int pageSize);

    Observable<Response<ConsumerRpDetailBean>> queryConsumerRpRecordDetail(String reId);

    /**
     * One of four operations that accept a prebuilt MultipartBody.Part; the others are
     * uploadImageText, tcmOnLineUploadImageText and uploadPrescriptionImage. The caller builds the
     * part, including its form field name, file name and request body, before calling. The result
     * types differ: UploadSignResultBean here, ImageUploadOSSBean for tcmOnLineUploadImageText,
     * and a String for the other two.
     */
    Observable<Response<UploadSignResultBean>> uploadSignImage(MultipartBody.Part file);

    /**
     * Takes a URL string rather than a file part.
     */
    Observable<Response<String>> updateSignImage(String url);

    Observable<Response<EditSelfPhotoBean>> getEditSelftPhoto(String id);

    Observable<Response<String>> uploadImageText(MultipartBody.Part file);

    /**
     * addForm and updateForm send the same DoctorFormModel, and both return a String payload.
     * getFormDetailData yields that same model type, so a form read there can be edited and passed
     * to updateForm without conversion.
     */
    Observable<Response<String>> addForm(DoctorFormModel formModel);

    Observable<Response<String>> updateForm(DoctorFormModel formModel);

    Observable<Response<ListData<TCMRecordListBean>>> queryConsumerFormList(String consumerId,int page);

    Observable<Response<String>> deleteDoctorForm(String formId);

    Observable<Response<List<FormListModel>>> getDoctorFormList();

    Observable<Response<DoctorFormModel>> getFormDetailData(String formId);

    Observable<Response<String>> addDrugDecoct(DecoctBean decoctBean);

    /**
     * Identifies the form by a String id but selects its kind with an int formType.
     */
    Observable<Response<String>> updateDefaultForm(String formId, int formType);

    Observable<Response<String>> getConsumerFormId(String consumerId);

    /**
     * The flag is a primitive boolean, so only true or false can be sent; there is no null or
     * unset state.
     */
    Observable<Response<String>> switchFormButton(boolean showState);

    Observable<Response<List<DefaultFormModel>>> getDefaultFormList();

    Observable<Response<ConsumerFormDetailModel>> queryConsumerFormDetail(String consumerId);

    Observable<Response<String>> deleteDrugDecoct(String decoctId);

    Observable<Response<ListData<DecoctBean>>> getDrugDecoctList();

    Observable<Response<List<TCMBannerBean>>> getTCMLiveBanner();

    /**
     * Returns a Single of a plain List<DecoctBean>. getDrugDecoctList returns the same bean paged
     * in ListData through an Observable, and addDrugDecoct and addMedicineUsage both send a
     * DecoctBean, so all four depend on that one model.
     */
    Single<Response<List<DecoctBean>>> getConstTitle(int type);

    Observable<Response<Void>> addMedicineUsage(DecoctBean decoctBean);

    Observable<Response<ImageUploadOSSBean>> tcmOnLineUploadImageText(MultipartBody.Part file);

    Observable<Response<ListData<TCMOnLineDraftBean>>> getDraftList(int page);

    /**
     * isDoctor is passed as a String, not a boolean, so the caller supplies whatever text form the
     * request expects.
     */
    Observable<Response<ListData<TCMRecordListBean>>> getTCMPrescriptionRecordList(String type,String isDoctor, String keyword, int page);

    Observable<Response<ListData<TCMDrugBean>>> getTCMCommonUseDrugList(String type,String keyword,int page);

    /**
     * Takes the same AddCommonDrugRequest as addCommonDrug, so one request object can be built
     * once and used for either direction.
     */
    Observable<Response<Void>> removeCommonDrug(AddCommonDrugRequest request);

    Observable<Response<Void>> deleteGroup(String groupId);

    Observable<Response<List<GroupExBean>>> queryGroupExMember();

    /**
     * Takes a page size and a state string but no page index.
     */
    Single<Response<MedicineDetailsResponse>> getMedicineList(int pageSize, String state);

    Single<Response<Void>> addMedicine(AddMedicineBean addMedicineBean);

    /**
     * getTCMDrugList, getTCMDrugInfoList, getTCMPharmacyDrugList and getTCMMedicinePreRecordList
     * all take (medicineType, keyWord, page) and differ only in element type. A call routed to the
     * wrong one still compiles.
     */
    Observable<Response<ListData<TCMDrugModel>>> getTCMDrugList(String medicineType, String keyWord,int page);

    Observable<Response<ListData<TCMDrugInfo>>> getTCMDrugInfoList(String medicineType, String keyWord,int page);

    /**
     * getDrugFactory and getFactoryNum both send a DrugFactoryUpLoadBean. One returns a List of
     * DrugFactoryBean and the other a String.
     */
    Observable<Response<List<DrugFactoryBean>>> getDrugFactory(DrugFactoryUpLoadBean bean);

    Observable<Response<ListData<TCMBookBean>>> getTCMBookList(String medicineType,int page);

    Observable<Response<String>> uploadPrescriptionImage(MultipartBody.Part file);

    Observable<Response<String>> getFactoryNum(DrugFactoryUpLoadBean bean);

    Observable<Response<ListData<TCMDrugModel>>> getTCMPharmacyDrugList(String medicineType, String keyWord,int page);

    Observable<Response<ListData<TCMMedicinePreRerodBean>>> getTCMMedicinePreRecordList(String medicineType, String keyWord,int page);

    Observable<Response<TCMPreRecordBean>> getTCMPrescriptionDetailInfo(String id);

    Single<Response<MedicalPreBean>> queryPreMedicalsInfo(String doctorId);

    Single<Response<Void>> updateRemark(String state, String id);

    Observable<Response<String>> takePhotoPrescription(TakePhotoPrescriptionRequestBody juBody);

    Observable<Response<ListData<TCMCommonPrecription>>> getCommonPrescriptionList(String type, String keyword,int page);

    Single<Response<List<FirstAddress>>> getAllDistricts();

    /**
     * One of four operations that take an OnLinePrescriptionRequestBody; the others are
     * updateAgreementPrescription, onLinePrescription and createAgreementPrescription. Only
     * onLinePrescription and createAgreementPrescription yield OnLinePrescriptionResultBean, while
     * this one and updateAgreementPrescription return Void.
     */
    Observable<Response<Void>> saveAsDraft(OnLinePrescriptionRequestBody juBody);

    Observable<Response<Void>> updateAgreementPrescription(OnLinePrescriptionRequestBody juBody);

    Observable<Response<ListData<AgreementPrescriptionModel>>> getAgreementPrescriptionList( int page);

    Observable<Response<ListData<MonitoringReportBean>>> queryHealthMonitoringReportList(String doctorId,int page,int pageSize);

    /**
     * getRpList, deleteRp, addCommonRp and updateRp are Single-based. setRpInvalid and
     * updateRpStatus are Observable-based even though they also act on Rp records.
     */
    Single<Response<RecipeResponse>> getRpList();

    Single<Response<Void>> deleteRp(String id);

    Observable<Response<ListData<TCMRecordListBean>>> importHistoryRecordList(String type,String patientId, String keyword, int page);

    Observable<Response<Void>> setRpInvalid(String id);

    /**
     * addCommonRp and updateRp send the same RecipeRequest model.
     */
    Single<Response<Void>> addCommonRp(RecipeRequest request);

    Single<Response<AccountToken>> account(AccountInfo request);

    Observable<Response<ServiceBean>> queryHome();

    Single<Response<Void>> updateRp(RecipeRequest request);

    /**
     * Both parameters are Strings in the order status, id, and updateRemark uses the same
     * state-then-id order. Reversing the arguments compiles without error.
     */
    Observable<Response<Void>> updateRpStatus(String status, String id);

    Observable<Response<ListData<TCMMedicinePreRerodBean>>> getMedicineRecord(int pageSize, int rpState);

    Observable<Response<TCMPreRecordBean>> getAgreementPrescriptionDetail(String id);

    Observable<Response<List<HealthMonitoringBean>>> queryHealthMonitor();

    Observable<Response<UpdateBean>> queryAppUpdate(String version);

    Observable<Response<ImportRpResponse>> importPrescription(ImportRpRequest juBody);

    Observable<Response<HomeCollegeBean>> getHomeCollegeData();

    Observable<Response<String>> getAgreementPrescriptionQr(String id);

    /**
     * The six parameters are pageSize and position as ints, then status, startTime, endTime and
     * keyword as Strings. The times are plain Strings, so their format is decided entirely by the
     * caller.
     */
    Observable<Response<ListData<HealthMonitoringFromBean>>> queryHealthMonitoringList(int pageSize,int position,String status,String startTime,String endTime,String keyword);

    /**
     * addCommonPrescription, updateCommonPrescription and saveClassicAsCommonPrescription all send
     * a PrescriptionRequest.
     */
    Observable<Response<Void>> addCommonPrescription(PrescriptionRequest juBody);

    Observable<Response<TCMDrugInfo>> getTCMDrugDetailInfo(String id);

    Single<Response<MedicineResponse>> getAllMedicine(MedicineRequest request);

    Observable<Response<Void>> updateCommonPrescription(PrescriptionRequest juBody);

    /**
     * Sends a UserEmrBean and returns AddMedicalResult. queryUserEmrInfo yields the same
     * UserEmrBean type by id.
     */
    Single<Response<AddMedicalResult>> addMedical(UserEmrBean userEmrBean);

    Single<Response<MedicalResultBean>> queryMedicalsInfo(int page, int pageSize, String keyWord);

    Single<Response<UserEmrBean>> queryUserEmrInfo(String id);

    Single<Response<Void>> updateHcp(String content, String time);

    /**
     * The price travels as a String, so any numeric formatting or validation happens before this
     * call.
     */
    Single<Response<Void>> updatePrice(String content, String price);

    /**
     * updateOrderAddress, createPayOrder and createPayOrderFromZFB all take a PayRequestModel. The
     * two order-creating calls differ only in their result type, PayResultBean versus
     * ZfbPayResultBean.
     */
    Observable<Response<Void>> updateOrderAddress(PayRequestModel payRequestModel);

    Single<Response<Void>> postProfile(ProfileInfo profile);

    Observable<Response<Void>> updateGroup(AddGroupBean addGroupBean);

    Observable<Response<Void>> addGroup(AddGroupBean addGroupBean);

    Single<Response<MedicineDetail>> getMedicineDetail(String id);

    Single<Response<SecondMedicineResposne>> getMedicineSecond(String id);

    /**
     * Sends a List of TCMDrugBean and receives a List of the same type, so the caller gets bean
     * objects back rather than flags.
     */
    Observable<Response<List<TCMDrugBean>>> checkTCMDrugState(List<TCMDrugBean> drugBeen);

    /**
     * Adds a type String to the (medicineType, keyWord, page) shape that the drug list queries
     * share.
     */
    Observable<Response<ListData<TCMDrugBean>>> searchTCMDrug(String medicineType, String keyWord,String type,int page);

    /**
     * updateMedicalRecord and addMedicalRecord send the same DiagnosisRecordBean, and both return
     * a String payload.
     */
    Observable<Response<String>> updateMedicalRecord(DiagnosisRecordBean diagnosisRecordBean);

    Observable<Response<String>> addMedicalRecord(DiagnosisRecordBean diagnosisRecordBean);

    Observable<Response<Void>> clearDraftData(String draftId);

    Observable<Response<OnLinePrescriptionResultBean>> onLinePrescription(OnLinePrescriptionRequestBody juBody);

    /**
     * The state here is an int, whereas updateRpStatus takes its status as a String.
     */
    Observable<Response<String>> updateAgreementPrescriptionStatus(String id, int state);

    /**
     * Pairs a String chatId with an int position.
     */
    Observable<Response<CheckLogisticsBean>> checkLogisticsInfo(String chatId,int position);

    Single<Response<OSSInfo>> getOSSInfo(String roomId);

    Single<Response<BonusBeans>> getBonus();

    Observable<Response<RoomInfo>> createLive(CreateLiveRequestInfo requestInfo);

    Observable<Response<ListData<ElectronicMedicalRecordBean>>> queryElectronicMedicalRecordList(String userId, int page, int pageSize);

    Single<Response<List<Diagnose>>> getCommonDiagnosis(String key);

    Single<Response<WithdrawRecord>> getWithdrawRecord();

    Observable<Response<ServiceShowBean>> queryServiceShow();

    Observable<Response<ListData<CollegeNewsBean>>> getCollectList(String type,int page);

    Observable<Response<ListData<ConsumerEntity>>> getPatients(String outId, int page);

    Observable<Response<Void>> deleteCommonPrescription(String prescriptionId);

    Observable<Response<List<ParentCategroyBean>>> queryBoutiqueRecommendCategory();

    Observable<Response<ListData<Product>>> queryBoutiqueRecommendList(String content,int page);

    Observable<Response<ListData<Product>>> searchBoutiqueRecommendList(String content,int page);

    Observable<Response<ListData<RecordImagePictureBean>>> getConsultationRecordPicture(String content);

    Observable<Response<ListData<TCMRecordListBean>>> getPatientPrescriptionRecordList(String patientId,int type);

    Observable<Response<TCMPrescriptionCountBean>> getTCMPrescriptionCount(String doctorId);

    Observable<Response<Void>> addCommonDrug(AddCommonDrugRequest request);

    /**
     * Both bounds are primitive longs, unlike the String date ranges used by the
     * health-monitoring, chat history and integral queries. The signature does not fix the time
     * unit.
     */
    Single<Response<List<BonusRecords>>> getRecordBonus(long timeStart, long timeEnd);

    /**
     * Takes the same long start and end pair as getRecordBonus.
     */
    Single<Response<RpData>> getRpTotal(long startDate, long endDate);

    Single<Response<ConsumerEntity>> queryConsumerDetail(String patientId);

    Observable<Response<List<ConsumerEntity>>> getConsumerRelation(String doctorId,String keyword);

    Single<Response<Void>> queryChat(String openid);

    /**
     * All four arguments are Strings, so the date range and title must already be formatted by the
     * caller.
     */
    Observable<Response<List<HealthMonitoringChartBean>>> queryHealthMonitoringChart(String title, String doctorId,String startTime,String endTime);

    /**
     * The payload maps String keys to lists of Strings. A key that is absent yields null from
     * Map.get, not an empty list.
     */
    Observable<Response<Map<String, List<String>>>> getDrugRelationShip();

    /**
     * Takes a long id, while readTODo takes its id as a String. The two to-do operations cannot
     * share an id variable without conversion.
     */
    Observable<Response<Void>> dealToDo(long id);

    /**
     * All three parameters are Strings in the order type, id, state.
     */
    Observable<Response<LikeOrCollectBean>> updateLikeOrCollect(String type, String id,String state);

    Observable<Response<ListData<TCMToDoBean>>> getTODoDataList(int pageNumber, int pageSize);

    /**
     * isTCMNoticeRead returns a TCMReadNoticeModel. readTCMNotice below marks notices in a batch,
     * taking a List of String ids.
     */
    Observable<Response<TCMReadNoticeModel>> isTCMNoticeRead();

    Observable<Response<Void>> readTCMNotice(List<String> ids);

    Single<Response<WithdrawRecord>> getTCMWithdrawRecord(int tcmPosition);

    Single<Response<Void>> withdraw(WithdrawRequest request);

    /**
     * The payload is a boxed Integer. addCollectOrZan and deleteCollectOrZan both return it, and
     * unboxing a null value would throw NullPointerException.
     */
    Observable<Response<Integer>> addCollectOrZan(AddCollectBean addCollectBean);

    Observable<Response<List<TCMDrugTypeBean>>> getTCMDisease(String diseaseType, int page);

    Observable<Response<Void>> getConsumerRpState(String doctorId);

    Observable<Response<TCMClassicPrescription>> getClassicPrescriptionDetailInfo(String recordId);

    /**
     * The last parameter is named pageSize and there is no page index. The first three arguments,
     * type, keyword and statue, are all Strings.
     */
    Observable<Response<ListData<TCMClassicPrescription>>> getTCMClassicPrescription(String type, String keyword, String statue, int pageSize);

    Observable<Response<Void>> saveClassicAsCommonPrescription(PrescriptionRequest juBody);

    Observable<Response<Void>> bindHealthManager(String doctorId);

    Single<Response<AccountAppendInfo>> getAccountStatus();

    Observable<Response<Integer>> deleteCollectOrZan(CollectOrZanRequest collectBody);

    Observable<Response<List<AccessDialogBean>>> getAccessoriesData();

    /**
     * The date range is passed as two Strings, followed by int pageNumber and pageSize.
     */
    Observable<Response<ListData<ChatHistroyBean>>> queryChatHistoryList(String fromDate,String toDate,int pageNumber,int pageSize);

    Observable<Response<String>> updateConsumerBaseInfo(ConsumerBaseInfoRequest baseInfoRequest);

    Observable<Response<Void>> deleteLoginAccount();

    /**
     * Takes pageNumber and pageSize first, then fromDate, toDate and keyword as Strings.
     */
    Observable<Response<ListData<IntegralDetailBean>>> queryIntegralDetailList(int pageNumber,int pageSize,String fromDate,String toDate,String keyword);

    Observable<Response<List<IntegralTypeBean>>> queryIntegralTypes();

    Observable<Response<List<PharmacyBean>>> queryPharmacyList(String type, String productCode);

    Observable<Response<Void>> inviteColleagues();

    Observable<Response<List<GroupBean>>> queryGroupList();

    Single<Response<AddBankResponse>> addBank(AddBankRequest request);

    Observable<Response<Void>> addBrowse(String id, String type);

    Observable<Response<Void>> cancleTCMBookListCollect(String bookId);

    Observable<Response<Void>> changeTCMPwd(TCMChangePwdRequest request);

    Observable<Response<OnLinePrescriptionResultBean>> createAgreementPrescription(OnLinePrescriptionRequestBody juBody);

    Observable<Response<PayResultBean>> createPayOrder(PayRequestModel payRequestModel);

    Observable<Response<ZfbPayResultBean>> createPayOrderFromZFB(PayRequestModel payRequestModel);

    Observable<Response<Void>> dealCollect(String id);

    Observable<Response<Void>> deleteAgreementPrescription(String id);

    /**
     * Returns a Single, while most delete operations here, such as deleteTCMRp and
     * deleteAgreementPrescription, return an Observable.
     */
    Single<Response<Void>> deleteMedicine(String id, String type);

    Observable<Response<Void>> deleteTCMRp(String id);

    Observable<Response<List<DaoQunBannerBean>>> getDaoQunBanner(int type);

    /**
     * The payload is a plain List of Strings selected by an int type, not a model object.
     */
    Single<Response<List<String>>> getDoctorServiceFee(int type);

    Single<Response<HospitalBean>> getHospitals(QueryHospitalRequest request);

    /**
     * Returns a single GetLiveListResultBean, not a ListData page, and takes no page index.
     */
    Observable<Response<GetLiveListResultBean>> getLiveList(String type);

    Observable<Response<ListData<DiagnosisRecordBean>>> getMedicalRecordList(String patientId, int page);

    Observable<Response<ListData<TCMBookBean>>> getMyBookCollectList(String type, int page);

    Single<Response<MyMedicaid>> getMyMedicaidData();

    /**
     * Pairs a String orderId with an int type.
     */
    Observable<Response<OrderLogisticsModel>> getOrderLogisticsInfo(String orderId, int type);

    Observable<Response<ListData<RenewRecipeEntery>>> getRenewRecipe(String keyword, int page, int pageSize);

    Single<Response<List<Diagnose>>> getSearchDiagnosis(String keyword);

    Single<Response<List<Department>>> getTCMDepart(String type);

    Observable<Response<ListData<WithdrawAccount>>> listWithdrawAccount(int page);

    Observable<Response<SendDisCutDrugsBean>> postDiscutProductInfo(String productId);

    /**
     * Sends a RenewRecipeRequest and yields RpDetails, the same detail type getRpDetails returns
     * for an id.
     */
    Single<Response<RpDetails>> putRpDetails(RenewRecipeRequest request);

    Observable<Response<ListData<ActivitiesBean>>> queryActivitiesList(int page, int pageSize);

    Observable<Response<CertificationBean>> queryCertificationStatus();

    Observable<Response<GroupDetailBean>> queryGroupDetail(String groupId);

    Observable<Response<HeathFilesBaseBean>> queryHeathFilesBase(String id);

    Observable<Response<HeathFilesDetailBean>> queryHeathFilesDetail(String id);

    /**
     * Returns RoomInfo items, the same type createLive yields for one new live.
     */
    Observable<Response<ListData<RoomInfo>>> searchMyLive(String keyword, int page, int pageSize);

    /**
     * Takes no arguments and yields one PlaceholderBean through an Observable.
     */
    Observable<Response<PlaceholderBean>> withdrawPlaceholder();

}
