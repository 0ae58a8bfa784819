/*
 * Forwards each app data request to one of two shared DaoQunClient instances and returns the
 * client's RxJava stream unchanged, so callers subscribe to the Single or Observable themselves.
 * Nearly every method passes its arguments straight through, though some rename, reorder or unpack
 * them. A few methods add values the caller does not supply: a page size of 10, a fixed first page
 * of 1, or the current doctor id read from Apphelper at the moment of the call. Only
 * getAllMedicine builds its own request map, and only getAddressAll uses the second client, whose
 * stream carries the parsed list without a Response wrapper. No state is kept per instance,
 * because both clients are static and created once when the class is initialized.
 */
package com.dordator.xzard.data.source.remote;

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
import com.dordator.xzard.utilities.Apphelper;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Has no instance fields, so every RemoteDataSource object shares the two static clients below and
 * any two instances give the same results for the same calls.
 */
public class RemoteDataSource {

    /**
     * Main client, built once by the companion factory when the class is initialized; every method
     * except getAddressAll goes through it. The field is not final, so it stays the same only
     * because nothing in this class assigns it again.
     */
    private static DaoQunClient client = DaoQunClient.Companion.create();

    /**
     * Second client, from createAddressJson, used only by getAddressAll. Its call returns the bare
     * list of AllAddressJsonBean rather than a Response, so callers of that method get no status
     * wrapper around the data.
     */
    private static DaoQunClient addressClient = DaoQunClient.Companion.createAddressJson();

    /**
     * The phone string reaches the client exactly as given; no format check, trimming or null
     * check happens here, so an empty or null number is forwarded as is.
     */
    public Single<Response<SmsResult>> sms(String phone) {
        return client.sms(phone);
    }

    /**
     * Yields an AccountToken, the same result type as smsLogin and pwdLogin, so all three sign-in
     * paths can feed one token-handling path in the caller.
     */
    public Single<Response<AccountToken>> account(AccountInfo info) {
        return client.account(info);
    }

    /**
     * Sends the whole SmsLoginRequest object; none of its fields is read or checked here.
     */
    public Single<Response<AccountToken>> smsLogin(SmsLoginRequest request) {
        return client.smsLogin(request);
    }

    /**
     * Password login that sends the PwdLoginRequest unchanged and returns the same AccountToken
     * type as the two methods above.
     */
    public Single<Response<AccountToken>> pwdLogin(PwdLoginRequest request) {
        return client.pwdLogin(request);
    }

    /**
     * Takes no arguments, so the account the RongToken belongs to is not chosen in this class.
     */
    public Single<Response<RongToken>> getIMToken() {
        return client.getIMToken();
    }

    /**
     * Returns AccountAppendInfo, the info type that goes with appendAccount below.
     */
    public Single<Response<AccountAppendInfo>> getAccountStatus() {
        return client.getAccountStatus();
    }

    /**
     * Returns the full nested district list in one response, with no paging parameters.
     */
    public Single<Response<List<FirstAddress>>> getAllDistricts() {
        return client.getAllDistricts();
    }

    /**
     * Unpacks the request into the three values the client method takes, in the order queryKey,
     * district, pageNum. No other field of QueryHospitalRequest is sent, and a null request throws
     * NullPointerException here before any call is made.
     */
    public Single<Response<HospitalBean>> getHospitals(QueryHospitalRequest request) {
        return client.getHospitals(request.getQueryKey(), request.getDistrict(), request.getPageNum());
    }

    /**
     * The caller supplies path, which the client receives untouched; getDepart below takes no path
     * and returns the same List of Department.
     */
    public Single<Response<List<Department>>> getTCMDepart(String path) {
        return client.getTCMDepart(path);
    }

    public Single<Response<List<Department>>> getDepart() {
        return client.getDepart();
    }

    /**
     * Goes to the client's postAccount. The Void body means the caller reads success or failure
     * from the Response itself, since no payload comes back.
     */
    public Single<Response<Void>> appendAccount(AccountAppend accountAppend) {
        return client.postAccount(accountAppend);
    }

    /**
     * The QR code comes back as a String body for the given id; this method does not parse or
     * check it.
     */
    public Single<Response<String>> getQrCode(String id) {
        return client.getQrCode(id);
    }

    /**
     * The extension string is forwarded without normalizing, so values such as "jpg" and ".jpg"
     * reach the client as different arguments.
     */
    public Single<Response<OSSInfo>> getOSSInfo(String extension) {
        return client.getOSSInfo(extension);
    }

    /**
     * Posts the ProfileInfo unchanged and returns Void, so only the Response outcome is available.
     */
    public Single<Response<Void>> postProfile(ProfileInfo profileInfo) {
        return client.postProfile(profileInfo);
    }

    /**
     * Sends the search key and page with a page size fixed at 10 that callers cannot change, and
     * returns an Observable, unlike most account calls above.
     */
    public Observable<Response<ListData<ConsumerEntity>>> getPatient(String key, int page) {
        return client.getPatients(key, page,10);
    }

    /**
     * Goes to the client's getHCP; no id is passed, so the doctor returned is not chosen here.
     */
    public Single<Response<DoctorInfo>> getDoctorInfo() {
        return client.getHCP();
    }

    /**
     * Returns an Avatar result built by the client from the posted AvatarRequest.
     */
    public Single<Response<Avatar>> postAvatar(AvatarRequest request) {
        return client.postAvatar(request);
    }

    /**
     * Sends the ModifyPwdRequest unchanged; getTCMSmsCode and changeTCMPwd further down form a
     * separate password path.
     */
    public Single<Response<Void>> updatePwd(ModifyPwdRequest request) {
        return client.updatePwd(request);
    }

    /**
     * Builds a query map instead of fixed parameters so paging can be left out. With limit 20 and
     * page 3 the map holds limit="20" and page="3"; with limit 0 or below it is empty and page is
     * dropped even if set, so the client receives an empty map.
     */
    public Single<Response<MedicineResponse>> getAllMedicine(MedicineRequest request) {
        // Capacity 2 matches the only two keys this method ever puts in the map.
        Map<String, String> map = new HashMap<>(2);
        // page is added under the same check as limit, so it is never sent on its own.
        if (request.getLimit() > 0) {
            map.put("limit", String.valueOf(request.getLimit()));
            map.put("page", String.valueOf(request.getPage()));
        }
        // The map goes to the client's getMeditinceCategory, which returns the MedicineResponse.
        return client.getMeditinceCategory(map);
    }

    /**
     * Second-level medicine lookup by the id the caller passes, forwarded unchanged.
     */
    public Single<Response<SecondMedicineResposne>> getMedicineSecond(String id) {
        return client.getMedicineSecond(id);
    }

    /**
     * Adds the current doctor id from Apphelper.getHCPId(), read at the moment of the call, so a
     * change to that id takes effect on the next call. The page size is fixed at 10 and sent as
     * the last argument.
     */
    public Single<Response<MedicineDetailsResponse>> getMedicineList(int page, String name) {
        return client.getMedicineList(Apphelper.getHCPId(), page, name, 10);
    }

    /**
     * Returns a single MedicineDetail for the id; the paged list above returns
     * MedicineDetailsResponse instead.
     */
    public Single<Response<MedicineDetail>> getMedicineDetail(String id) {
        return client.getMedicineDetail(id);
    }

    /**
     * Posts the AddMedicineBean as is; only the Response outcome comes back.
     */
    public Single<Response<Void>> addMedicine(AddMedicineBean bean) {
        return client.addMedicine(bean);
    }

    /**
     * Passes consumerId then medicineId, the same order the client method takes, so both ids are
     * needed to remove one entry.
     */
    public Single<Response<Void>> deleteMedicine(String consumerId, String medicineId) {
        return client.deleteMedicine(consumerId, medicineId);
    }

    /**
     * Takes no filters or paging and returns the whole RecipeResponse the client gives.
     */
    public Single<Response<RecipeResponse>> getRpList() {
        return client.getRpList();
    }

    /**
     * startTime and endTime are long values passed as given; nothing here checks that startTime
     * comes before endTime, so a reversed range reaches the client unchanged.
     */
    public Single<Response<RpData>> getRpTotal(long startTime, long endTime) {
        return client.getRpTotal(startTime, endTime);
    }

    /**
     * Bonus summary with no arguments; getRecordBonus below gives the records for a time range.
     */
    public Single<Response<BonusBeans>> getBonus() {
        return client.getBonus();
    }

    /**
     * Uses the same long time pair as getRpTotal and returns a plain List, with no paging.
     */
    public Single<Response<List<BonusRecords>>> getRecordBonus(long startTime, long endTime) {
        return client.getRecordBonus(startTime, endTime);
    }

    /**
     * Takes no page, unlike getTCMWithdrawRecord further down, which returns the same
     * WithdrawRecord type for a page with size 10.
     */
    public Single<Response<WithdrawRecord>> getWithdrawRecord() {
        return client.getWithdrawRecord();
    }

    /**
     * Page size fixed at 10; only the page number comes from the caller.
     */
    public Observable<Response<ListData<WithdrawAccount>>> listWithdrawAccount(int page) {
        return client.listWithdrawAccount(page,10);
    }

    /**
     * Returns an AddBankResponse, so callers get a result object rather than just a status.
     */
    public Single<Response<AddBankResponse>> addBank(AddBankRequest request) {
        return client.addBank(request);
    }

    /**
     * Sends the WithdrawRequest unchanged and returns Void.
     */
    public Single<Response<Void>> withdraw(WithdrawRequest request) {
        return client.withdraw(request);
    }

    /**
     * Returns Void, so the caller learns only the outcome of the request for this consumerId and
     * no chat data.
     */
    public Single<Response<Void>> queryChat(String consumerId) {
        return client.queryChat(consumerId);
    }

    /**
     * Goes to the client's queryConsumer and returns one ConsumerEntity, the same type that
     * getPatient returns in pages.
     */
    public Single<Response<ConsumerEntity>> queryConsumerDetail(String consumerId) {
        return client.queryConsumer(consumerId);
    }

    /**
     * Passes consumerId first, then the remark text; an empty remark is forwarded like any other
     * string.
     */
    public Single<Response<Void>> updateRemark(String consumerId, String remark) {
        return client.updateRemark(consumerId, remark);
    }

    /**
     * No arguments; the MyMedicaid result is not filtered by anything passed here.
     */
    public Single<Response<MyMedicaid>> getMyMedicaid() {
        return client.getMyMedicaid();
    }

    /**
     * Forwards consumerId and hcp, in that order, as two strings.
     */
    public Single<Response<Void>> updateHcp(String consumerId, String hcp) {
        return client.updateHcp(consumerId, hcp);
    }

    /**
     * Goes to the client's addCommonRp; updateRp below sends the same RecipeRequest type to a
     * different client method.
     */
    public Single<Response<Void>> addRecipe(RecipeRequest request) {
        return client.addCommonRp(request);
    }

    /**
     * getCommonDiagnosis and getSearchDiagnosis below share the same signature and result type and
     * differ only in which client method they reach.
     */
    public Single<Response<List<Diagnose>>> getCommonDiagnosis(String key) {
        return client.getCommonDiagnosis(key);
    }

    public Single<Response<List<Diagnose>>> getSearchDiagnosis(String key) {
        return client.getSearchDiagnosis(key);
    }

    /**
     * Same RecipeRequest type as addRecipe, sent to the client's updateRp instead.
     */
    public Single<Response<Void>> updateRp(RecipeRequest request) {
        return client.updateRp(request);
    }

    /**
     * Goes to the client's getConsultPrice for one consumer.
     */
    public Single<Response<ConsultPrice>> getPrice(String consumerId) {
        return client.getConsultPrice(consumerId);
    }

    /**
     * Argument order flips here: this method takes consumerId then price, but the client method
     * takes price then consumerId. Both are Strings, so a wrong order still compiles; keep the
     * swap in step if either signature changes.
     */
    public Single<Response<Void>> updatePrice(String consumerId, String price) {
        return client.updatePrice(price, consumerId);
    }

    /**
     * One of the few paged calls where the caller sets the page size; limit is forwarded
     * unchecked, so 0 or a negative value reaches the client as is.
     */
    public Observable<Response<ListData<RenewRecipeEntery>>> getRenewRecipe(String consumerId, int page, int limit) {
        return client.getRenewRecipe(consumerId, page, limit);
    }

    /**
     * codetype is an int selector passed as is; DecoctBean is also the item type sent by
     * addMedicineUsage and addDrugDecoct.
     */
    public Single<Response<List<DecoctBean>>> getConstTitle(int codetype) {
        return client.getConstTitle(codetype);
    }

    /**
     * Posts one DecoctBean and returns an Observable of Void.
     */
    public Observable<Response<Void>> addMedicineUsage(DecoctBean bean) {
        return client.addMedicineUsage(bean);
    }

    /**
     * Looks up RpDetails by sheet id; putRpDetails below returns the same type.
     */
    public Single<Response<RpDetails>> getRpDetails(String sheetId) {
        return client.getRpDetails(sheetId);
    }

    /**
     * Goes to the client's putRenewRecipe and returns RpDetails, so the caller gets details back
     * from the same call that submits the renewal.
     */
    public Single<Response<RpDetails>> putRpDetails(RenewRecipeRequest request) {
        return client.putRenewRecipe(request);
    }

    /**
     * Both page and size come from the caller; the item type matches queryRenwalApplyList and
     * getTCMMedicinePreRecordList.
     */
    public Observable<Response<ListData<TCMMedicinePreRerodBean>>> getMedicineRecord(int page, int size) {
        return client.getMedicineRecord(page, size);
    }

    /**
     * Sends a ConsumerStatus and returns a ConversationBean; getConsumersListStatus below takes
     * and returns the same types through a different client method.
     */
    public Single<Response<ConversationBean>> getConsumersStatus(ConsumerStatus status) {
        return client.getConsumersStatus(status);
    }

    public Single<Response<ConversationBean>> getConsumersListStatus(ConsumerStatus status) {
        return client.getConsumersListStatus(status);
    }

    /**
     * Ends the chat with the given id and returns only the Response outcome.
     */
    public Single<Response<Void>> chatEnd(String chatId) {
        return client.chatEnd(chatId);
    }

    /**
     * Forwards the id unchanged to the client's invalidRp; deleteRp below has the same shape.
     */
    public Single<Response<Void>> invalidRp(String chatId) {
        return client.invalidRp(chatId);
    }

    public Single<Response<Void>> deleteRp(String chatId) {
        return client.deleteRp(chatId);
    }

    /**
     * Sends no page size; consumerId, pageIndex and targetType are forwarded in order.
     */
    public Observable<Response<ListData<ConsumerMedicineRecordBean>>> queryConsumerRecordList(String consumerId, int pageIndex, int targetType){
        return client.queryConsumerRecordList(consumerId, pageIndex, targetType);
    }

    /**
     * Page index and size both come from the caller, plus an int targetType.
     */
    public Observable<Response<ListData<TCMMedicinePreRerodBean>>> queryRenwalApplyList(int pageIndex, int pageSize, int targetType){
        return client.queryRenwalApplyList(pageIndex, pageSize, targetType);
    }

    /**
     * Detail for one sheet id, returned as an Observable unlike the Single-based getRpDetails.
     */
    public Observable<Response<ConsumerRpDetailBean>> queryConsumerRpRecordDetail(String sheetId){
        return client.queryConsumerRpRecordDetail(sheetId);
    }

    /**
     * Whole group list with no paging.
     */
    public Observable<Response<List<GroupBean>>> queryGroupList(){
        return client.queryGroupList();
    }

    /**
     * addGroup and updateGroup both send an AddGroupBean; deleteGroup and queryGroupDetail work by
     * id string.
     */
    public Observable<Response<Void>> addGroup(AddGroupBean addGroupBean){
        return client.addGroup(addGroupBean);
    }

    public Observable<Response<Void>> deleteGroup(String id){
        return client.deleteGroup(id);
    }

    public Observable<Response<Void>> updateGroup(AddGroupBean addGroupBean){
        return client.updateGroup(addGroupBean);
    }

    public Observable<Response<GroupDetailBean>> queryGroupDetail(String groupId){
        return client.queryGroupDetail(groupId);
    }

    /**
     * status is a String here, so the caller must supply it in the text form the client expects;
     * no conversion happens.
     */
    public Observable<Response<Void>> updateRpStatus(String sheetId, String status){
        return client.updateRpStatus(sheetId,status);
    }

    /**
     * consumerId, type and page go through in that order, with no page size argument.
     */
    public Observable<Response<ListData<HeathFilesBean>>> queryHealthFileList(String consumerId, int type, int page){
        return client.queryHealthFileList(consumerId, type, page);
    }

    /**
     * Two target ids and two int selectors are forwarded in the same order the method receives
     * them.
     */
    public Observable<Response<ListData<ChatHistroyBean>>> queryChatHistoryList(String targetId, String targetId2, int targetType, int dateType){
        return client.queryChatHistoryList(targetId, targetId2, targetType, dateType);
    }

    public Observable<Response<List<BannerBean>>> queryBanners(){
        return client.queryBanners();
    }

    /**
     * No arguments and a Void result, so only the Response outcome comes back.
     */
    public Observable<Response<Void>> queryRead(){
        return client.queryRead();
    }

    /**
     * Returns an UploadImgs result for one consumer.
     */
    public Observable<Response<UploadImgs>> queryUpImgs(String consumerId){
        return client.queryUpImgs(consumerId);
    }

    /**
     * No arguments; the request itself is the whole effect, and only the outcome returns.
     */
    public Observable<Response<Void>> updateHcpTime(){
        return client.updateHcpTime();
    }

    /**
     * Returns a PlaceholderBean with no arguments.
     */
    public Observable<Response<PlaceholderBean>> withdrawPlaceholder(){
        return client.withdrawPlaceholder();
    }

    /**
     * Sends the GroupMessageModel unchanged; sent messages are read back through
     * queryGroupMsgHistory.
     */
    public Observable<Response<Void>> sendGroupMessage(GroupMessageModel groupMessageModel){
        return client.sendGroupMessage(groupMessageModel);
    }

    /**
     * Takes pageSize before pageNum, the reverse of most paged methods here, and passes them on in
     * that same order.
     */
    public Observable<Response<ListData<GroupSendMsgBean>>> queryGroupMsgHistory(int pageSize, int pageNum){
        return client.queryGroupMsgHistory(pageSize, pageNum);
    }

    public Observable<Response<List<GroupExBean>>> queryGroupExMember(){
        return client.queryGroupExMember();
    }

    public Observable<Response<List<HealthMonitoringBean>>> queryHealthMonitor(){
        return client.queryHealthMonitor();
    }

    /**
     * queryHeathFilesBase and queryHeathFilesDetail below both take one id and return different
     * beans.
     */
    public Observable<Response<HeathFilesBaseBean>> queryHeathFilesBase(String id){
        return client.queryHeathFilesBase(id);
    }

    public Observable<Response<HeathFilesDetailBean>> queryHeathFilesDetail(String id){
        return client.queryHeathFilesDetail(id);
    }

    /**
     * Reorders arguments: callers give the time range first, but the client takes consumerId,
     * dataTypeCodeId, page, pageSize, then startTime and endTime. The four string arguments would
     * still compile if mixed up, so keep this mapping in step with both signatures.
     */
    public Observable<Response<ListData<HealthMonitoringFromBean>>> queryHealthMonitoringList(String startTime,
                                                                                              String endTime,
                                                                                              int page,
                                                                                              int pageSize,
                                                                                              String consumerId,
                                                                                              String dataTypeCodeId){
        return client.queryHealthMonitoringList(consumerId, dataTypeCodeId, page, pageSize, startTime, endTime);
    }

    /**
     * Same reordering as the list method above, minus paging: consumerId and dataTypeCodeId move
     * ahead of startTime and endTime, and the result is a plain List rather than a page.
     */
    public Observable<Response<List<HealthMonitoringChartBean>>> queryHealthMonitoringChart(String startTime,
                                                                                            String endTime,
                                                                                            String consumerId,
                                                                                            String dataTypeCodeId){
        return client.queryHealthMonitoringChart(consumerId, dataTypeCodeId, startTime, endTime);
    }

    /**
     * Arguments keep their order; both page number and page size come from the caller.
     */
    public Observable<Response<ListData<MonitoringReportBean>>> queryHealthMonitoringReportList(String consumerId,
                                                                                                int pageNum,
                                                                                                int pageSize){
        return client.queryHealthMonitoringReportList(consumerId, pageNum, pageSize);
    }

    /**
     * The current version string is forwarded unchanged; any comparison happens in the client, not
     * here.
     */
    public Observable<Response<UpdateBean>> queryAppUpdate(String version){
        return client.queryAppUpdate(version);
    }

    /**
     * No arguments and a Void result; only the outcome of the request returns.
     */
    public Observable<Response<Void>> recordDataCount(){
        return client.recordDataCount();
    }

    /**
     * Home notices as a plain List; getTCMNoticeList further down returns notices in pages of 10.
     */
    public Observable<Response<List<NoticeBean>>> queryHomeNotice(){
        return client.queryHomeNotice();
    }

    /**
     * Paged suggestions; queryPromotions below returns the same bean type as a plain List for one
     * consumer.
     */
    public Observable<Response<ListData<MedicationSuggestBean>>> querySuggestionList(int pageIndex, int pageSize){
        return client.querySuggestionList(pageIndex, pageSize);
    }

    public Observable<Response<List<MedicationSuggestBean>>> queryPromotions(String consumerId){
        return client.queryPromotions(consumerId);
    }

    public Observable<Response<ServiceShowBean>> queryServiceShow(){
        return client.queryServiceShow();
    }

    /**
     * Sends the whole list of promotion ids in one request and returns one CheckPromotionBean for
     * all of them.
     */
    public Observable<Response<CheckPromotionBean>> checkPromotionsStatus(List<String> promotionIds){
        return client.checkPromotionsStatus(promotionIds);
    }

    /**
     * Checks several sheet ids in one request, matching checkPromotionsStatus in shape.
     */
    public Observable<Response<CheckRpBean>> checkRpStatus(List<String> sheetIds){
        return client.checkRpStatus(sheetIds);
    }

    /**
     * Times are Strings here, unlike the long times in getRpTotal; reason and both times are
     * forwarded unchecked.
     */
    public Observable<Response<ListData<IntegralDetailBean>>> queryIntegralDetailList(int currentPage,
                                                                                      int pageSize,
                                                                                      String reason,
                                                                                      String startTime,
                                                                                      String endTime){
        return client.queryIntegralDetailList(currentPage, pageSize, reason, startTime, endTime);
    }

    /**
     * Arguments keep their order, with page index and size from the caller.
     */
    public Observable<Response<ListData<ElectronicMedicalRecordBean>>> queryElectronicMedicalRecordList(String consumerId,
                                                                                                        int pageIndex,
                                                                                                        int pageSize){
        return client.queryElectronicMedicalRecordList(consumerId, pageIndex, pageSize);
    }

    public Observable<Response<List<IntegralTypeBean>>> queryIntegralTypes(){
        return client.queryIntegralTypes();
    }

    /**
     * Posts an UploadFilesBean; the file content itself is not handled in this class.
     */
    public Observable<Response<Void>> addHealthFiles(UploadFilesBean uploadFilesBean){
        return client.addHealthFiles(uploadFilesBean);
    }

    /**
     * Returns a ServiceBean with no arguments.
     */
    public Observable<Response<ServiceBean>> queryHome(){
        return client.queryHome();
    }

    /**
     * Page index and size both come from the caller.
     */
    public Observable<Response<ListData<ActivitiesBean>>> queryActivitiesList(int pageIndex, int pageSize){
        return client.queryActivitiesList(pageIndex, pageSize);
    }

    public Observable<Response<List<ParentCategroyBean>>> queryParentCategroy(){
        return client.queryParentCategroy();
    }

    /**
     * Adds the current doctor id from Apphelper.getHCPId() as the third argument, read at call
     * time; queryPharmacyList below does the same.
     */
    public Observable<Response<List<PharmacyBean>>> queryFavoriteList(String keyword, String parentId){
        return client.queryFavoriteList(keyword, parentId, Apphelper.getHCPId());
    }

    public Observable<Response<List<PharmacyBean>>> queryPharmacyList(String keyword, String parentId){
        return client.queryPharmacyList(keyword, parentId, Apphelper.getHCPId());
    }

    /**
     * Keyword, page index and page size go through in that order.
     */
    public Observable<Response<ListData<NewsAndLectureHallBean>>> queryNewsAndLectureHallList(String keyword, int pageIndex, int pageSize){
        return client.queryNewsAndLectureHallList(keyword, pageIndex, pageSize);
    }

    /**
     * The detail comes back as a CollegeNewsBean, the same type used by the video and collect
     * lists further down.
     */
    public Observable<Response<CollegeNewsBean>> queryLectureHallDetail(String id){
        return client.queryLectureHallDetail(id);
    }

    /**
     * Paged comments for one id; postComment below sends a CommentBean of the same type.
     */
    public Observable<Response<ListData<CommentBean>>> queryCommentList(String id, int pageIndex, int pageSize){
        return client.queryCommentList(id, pageIndex, pageSize);
    }

    public Observable<Response<Void>> postComment(CommentBean commentBean){
        return client.postComment(commentBean);
    }

    /**
     * Three strings select the article, the kind of action and the operation; the
     * LikeOrCollectBean result comes from the client.
     */
    public Observable<Response<LikeOrCollectBean>> updateLikeOrCollect(String articleId, String type, String operationType){
        return client.updateLikeOrCollect(articleId, type, operationType);
    }

    /**
     * Posts the question text and returns a QuestionRewardBean.
     */
    public Observable<Response<QuestionRewardBean>> postQuestion(String content){
        return client.postQuestion(content);
    }

    public Observable<Response<CertificationBean>> queryCertificationStatus(){
        return client.queryCertificationStatus();
    }

    /**
     * Sends a CancelCollectParams object rather than an id, so several collects can be described
     * in one request.
     */
    public Observable<Response<Void>> deleteCollects(CancelCollectParams cancelCollectParams){
        return client.deleteCollects(cancelCollectParams);
    }

    /**
     * Posts a VideoPlayTime and returns only the Response outcome.
     */
    public Observable<Response<Void>> postVideoRecord(VideoPlayTime videoPlayTime){
        return client.postVideoRecord(videoPlayTime);
    }

    /**
     * Looks up discount product info by order id.
     */
    public Observable<Response<SendDisCutDrugsBean>> postDiscutProductInfo(String orderId){
        return client.postDiscutProductInfo(orderId);
    }

    /**
     * Goes to the client's getBuyDrugsState, whose name is spelled differently from this method's.
     */
    public Observable<Response<GetBuyDrugsState>> getBuyDrgusState(String orderId){
        return client.getBuyDrugsState(orderId);
    }

    /**
     * Returns the RoomInfo of the created live room.
     */
    public Observable<Response<RoomInfo>> createLive(CreateLiveRequestInfo createLiveRequestInfo){
        return client.createLive(createLiveRequestInfo);
    }

    /**
     * Always requests page 1 with size 10, so only that first page can be reached through this
     * method.
     */
    public Observable<Response<GetLiveListResultBean>> getLiveList(String userId){
        return client.getLiveList(userId, 1, 10);
    }

    /**
     * Sends the YuYueLiveRequest unchanged and returns Void.
     */
    public Observable<Response<Void>> orderLive(YuYueLiveRequest yuYueLiveRequest){
        return client.orderLive(yuYueLiveRequest);
    }

    /**
     * Forwards keyword, then the pageSize and sort parameters into the client's second and third
     * positions, and adds 10 as a fourth argument.
     */
    public Observable<Response<ListData<RoomInfo>>> searchMyLive(String keyword, int pageSize, int sort){
        return client.searchMyLive(keyword,pageSize, sort, 10);
    }

    /**
     * The Single-based EMR calls start here; addMedical below sends the same UserEmrBean type this
     * method returns.
     */
    public Single<Response<UserEmrBean>> queryUserEmrInfo(String userId){
        return client.queryUserEmrInfo(userId);
    }

    /**
     * Page index, page size and consumer_id go through in that order.
     */
    public Single<Response<MedicalResultBean>> queryMedicalsInfo(int pageIndex, int pageSize, String consumer_id){
        return client.queryMedicalsInfo(pageIndex, pageSize, consumer_id);
    }

    public Single<Response<MedicalPreBean>> queryPreMedicalsInfo(String userId){
        return client.queryPreMedicalsInfo(userId);
    }

    /**
     * Returns an AddMedicalResult rather than Void, so the caller gets a result object back.
     */
    public Single<Response<AddMedicalResult>> addMedical(UserEmrBean userEmrBean){
        return client.addMedical(userEmrBean);
    }

    /**
     * Sends a CloseLiveModel and returns a SimpleResultBean.
     */
    public Observable<Response<SimpleResultBean>> closeLive(CloseLiveModel mode){
        return client.closeLive(mode);
    }

    /**
     * The Response carries a Boolean for the room's state.
     */
    public Observable<Response<Boolean>> checkLiveState(String roomId){
        return client.checkLiveState(roomId);
    }

    /**
     * Returns Void, so the Response outcome alone carries the answer for the room.
     */
    public Observable<Response<Void>> checkIsCanOrderLive(String roomId){
        return client.checkIsCanOrderLive(roomId);
    }

    /**
     * Passes hcp and liveId as two strings, in that order.
     */
    public Observable<Response<Void>> checkIsCanStartLive(String hcp, String liveId){
        return client.checkIsCanStartLive(hcp, liveId);
    }

    /**
     * Unlike queryFavoriteList, the doctor id comes from the caller here rather than from
     * Apphelper.
     */
    public Observable<Response<ListData<TCMDrugBean>>> getTCMCommonUseDrugList(String searchDrug, String hcpId, int pageIndex){
        return client.getTCMCommonUseDrugList(searchDrug, hcpId, pageIndex);
    }

    /**
     * Keyword, type id and page index are forwarded with no page size.
     */
    public Observable<Response<ListData<TCMDrugModel>>> getTCMDrugList(String keyword, String typeID, int pageIndex){
        return client.getTCMDrugList(keyword, typeID, pageIndex);
    }

    /**
     * Page size fixed at 10 after the caller's keyword, hcpId and pageIndex.
     */
    public Observable<Response<ListData<TCMCommonPrecription>>> getCommonPrescriptionList(String keyword,
                                                                                          String hcpId,
                                                                                          int pageIndex){
        return client.getCommonPrescriptionList(keyword, hcpId, pageIndex, 10);
    }

    /**
     * addCommonDrug and removeCommonDrug below send the same AddCommonDrugRequest type to
     * different client methods.
     */
    public Observable<Response<Void>> addCommonDrug(AddCommonDrugRequest addCommonDrugRequest){
        return client.addCommonDrug(addCommonDrugRequest);
    }

    public Observable<Response<Void>> removeCommonDrug(AddCommonDrugRequest addCommonDrugRequest){
        return client.removeCommonDrug(addCommonDrugRequest);
    }

    /**
     * PrescriptionRequest is shared with addCommonPrescription and
     * saveClassicAsCommonPrescription.
     */
    public Observable<Response<Void>> updateCommonPrescription(PrescriptionRequest prescriptionRequest){
        return client.updateCommonPrescription(prescriptionRequest);
    }

    public Observable<Response<Void>> addCommonPrescription(PrescriptionRequest prescriptionRequest){
        return client.addCommonPrescription(prescriptionRequest);
    }

    /**
     * Deletes a common prescription by id string.
     */
    public Observable<Response<Void>> deleteCommonPrescription(String id){
        return client.deleteCommonPrescription(id);
    }

    /**
     * Drug types under a parent id, returned as a plain List.
     */
    public Observable<Response<List<TCMDrugTypeBean>>> getTCMDrugType(String parentId){
        return client.getTCMDrugType(parentId);
    }

    /**
     * Sends a DrugFactoryUpLoadBean; getFactoryNum further down sends the same type and returns a
     * String.
     */
    public Observable<Response<List<DrugFactoryBean>>> getDrugFactory(DrugFactoryUpLoadBean factoryUpLoadBean){
        return client.getDrugFactory(factoryUpLoadBean);
    }

    /**
     * Four values go through in order, with no page size.
     */
    public Observable<Response<ListData<TCMDrugBean>>> searchTCMDrug(String keyword,
                                                                      String hcpId,
                                                                      String factoryId,
                                                                      int pageIndex){
        return client.searchTCMDrug(keyword, hcpId, factoryId, pageIndex);
    }

    /**
     * The caller builds the MultipartBody.Part; this method returns the client's String result
     * unchanged.
     */
    public Observable<Response<String>> uploadImageText(MultipartBody.Part file){
        return client.uploadImageText(file);
    }

    /**
     * Sends the photo prescription body and returns a String.
     */
    public Observable<Response<String>> takePhotoPrescription(TakePhotoPrescriptionRequestBody takePhotoPrescriptionRequestBody){
        return client.takePhotoPrescription(takePhotoPrescriptionRequestBody);
    }

    /**
     * Returns an OnLinePrescriptionResultBean; saveAsDraft and the agreement methods further down
     * send the same body type.
     */
    public Observable<Response<OnLinePrescriptionResultBean>> onLinePrescription(OnLinePrescriptionRequestBody onLinePrescriptionRequestBody){
        return client.onLinePrescription(onLinePrescriptionRequestBody);
    }

    /**
     * Home banner data as a TCMHomeBean; getTCMLiveBanner further down returns a List of
     * TCMBannerBean instead.
     */
    public Observable<Response<TCMHomeBean>> getTCMHomeBanner(){
        return client.getTCMHomeBanner();
    }

    /**
     * Page size fixed at 10 after the keyword and page index.
     */
    public Observable<Response<ListData<TCMBookBean>>> getTCMBookList(String keyword, int pageIndex){
        return client.getTCMBookList(keyword, pageIndex, 10);
    }

    /**
     * Order kept as typeId, keyword, pageIndex, with size 10 added last.
     */
    public Observable<Response<ListData<TCMDrugInfo>>> getTCMDrugInfoList(String typeId,
                                                                           String keyword,
                                                                           int pageIndex){
        return client.getTCMDrugInfoList(typeId, keyword, pageIndex, 10);
    }

    /**
     * Three filter strings and the page index go through, with size 10 appended.
     */
    public Observable<Response<ListData<TCMClassicPrescription>>> getTCMClassicPrescription(String typeId,
                                                                                            String sourceId,
                                                                                            String keyword,
                                                                                            int pageIndex){
        return client.getTCMClassicPrescription(typeId, sourceId, keyword, pageIndex, 10);
    }

    /**
     * Keyword and page index with size fixed at 10.
     */
    public Observable<Response<ListData<TCMHomeListBean>>> getTCMHomeList(String keyword, int pageIndex){
        return client.getTCMHomeList(keyword, pageIndex, 10);
    }

    /**
     * Takes one hcpId and returns Void.
     */
    public Observable<Response<Void>> dealCollect(String hcpId){
        return client.dealCollect(hcpId);
    }

    /**
     * No arguments and a Void result.
     */
    public Observable<Response<Void>> inviteColleagues(){
        return client.inviteColleagues();
    }

    /**
     * Same result type as getTCMBookList, with size fixed at 10.
     */
    public Observable<Response<ListData<TCMBookBean>>> getMyBookCollectList(String keyword, int pageIndex){
        return client.getMyBookCollectList(keyword, pageIndex, 10);
    }

    /**
     * Returns the same WithdrawRecord type as getWithdrawRecord, but for a given page with size
     * 10.
     */
    public Single<Response<WithdrawRecord>> getTCMWithdrawRecord(int page){
        return client.getTCMWithdrawRecord(page, 10);
    }

    /**
     * The code request for username returns a String body.
     */
    public Single<Response<String>> getTCMSmsCode(String username){
        return client.getTCMSmsCode(username);
    }

    /**
     * Sends the TCMChangePwdRequest unchanged.
     */
    public Observable<Response<Void>> changeTCMPwd(TCMChangePwdRequest tcmChangePwdRequest){
        return client.changeTCMPwd(tcmChangePwdRequest);
    }

    /**
     * Sends a PrescriptionRequest to a client method separate from addCommonPrescription.
     */
    public Observable<Response<Void>> saveClassicAsCommonPrescription(PrescriptionRequest prescriptionRequest){
        return client.saveClassicAsCommonPrescription(prescriptionRequest);
    }

    /**
     * Classic prescription by id, the same type the classic list returns.
     */
    public Observable<Response<TCMClassicPrescription>> getClassicPrescriptionDetailInfo(String id){
        return client.getClassicPrescriptionDetailInfo(id);
    }

    /**
     * TCMDrugInfo by id, the same type as items in getTCMDrugInfoList.
     */
    public Observable<Response<TCMDrugInfo>> getTCMDrugDetailInfo(String id){
        return client.getTCMDrugDetailInfo(id);
    }

    /**
     * Sends the whole list and gets back a List of the same bean type, so callers can replace
     * their copy with the returned state.
     */
    public Observable<Response<List<TCMDrugBean>>> checkTCMDrugState(List<TCMDrugBean> tcmDrugBeans){
        return client.checkTCMDrugState(tcmDrugBeans);
    }

    /**
     * Page size fixed at 10 for one id.
     */
    public Observable<Response<ListData<TCMRecordListBean>>> getPatientPrescriptionRecordList(String id, int pageIndex){
        return client.getPatientPrescriptionRecordList(id, pageIndex, 10);
    }

    /**
     * No page size is sent; the times are strings forwarded as given.
     */
    public Observable<Response<ListData<TCMRecordListBean>>> getTCMPrescriptionRecordList(String id,
                                                                                          String startTime,
                                                                                          String endTime,
                                                                                          int pageIndex){
        return client.getTCMPrescriptionRecordList(id, startTime, endTime, pageIndex);
    }

    /**
     * Size 10 added after id, keyword and page index.
     */
    public Observable<Response<ListData<TCMMedicinePreRerodBean>>> getTCMMedicinePreRecordList(String id,
                                                                                                String keyword,
                                                                                                int pageIndex){
        return client.getTCMMedicinePreRecordList(id, keyword, pageIndex, 10);
    }

    /**
     * Removes a book collect by id.
     */
    public Observable<Response<Void>> cancleTCMBookListCollect(String id){
        return client.cancleTCMBookListCollect(id);
    }

    /**
     * Takes paging arguments with size 10, yet the result is a plain List rather than a ListData
     * page.
     */
    public Observable<Response<List<TCMDrugTypeBean>>> getTCMDisease(String keyword, int pageIndex){
        return client.getTCMDisease(keyword, pageIndex, 10);
    }

    /**
     * Page size fixed at 10.
     */
    public Observable<Response<ListData<IntegralListEntity>>> getIntegralList(int currentPage){
        return client.getIntegralList(currentPage, 10);
    }

    /**
     * The id is a long here, unlike the string ids elsewhere.
     */
    public Observable<Response<Void>> dealToDo(long remind_ids){
        return client.dealToDo(remind_ids);
    }

    public Observable<Response<List<TCMBannerBean>>> getTCMLiveBanner(){
        return client.getTCMLiveBanner();
    }

    /**
     * Notices in pages of 10; isTCMNoticeRead and readTCMNotice below work with the same notices.
     */
    public Observable<Response<ListData<NoticeBean>>> getTCMNoticeList(int pageIndex){
        return client.getTCMNoticeList(pageIndex, 10);
    }

    public Observable<Response<TCMReadNoticeModel>> isTCMNoticeRead(){
        return client.isTCMNoticeRead();
    }

    /**
     * Sends the list of ids to mark; an empty list is forwarded as is.
     */
    public Observable<Response<Void>> readTCMNotice(List<String> ids){
        return client.readTCMNotice(ids);
    }

    /**
     * pushId is forwarded unchanged with the logout request.
     */
    public Observable<Response<Void>> logout(String pushId){
        return client.logout(pushId);
    }

    /**
     * Detail by rp_id as a TCMPreRecordBean, the same type getAgreementPrescriptionDetail returns.
     */
    public Observable<Response<TCMPreRecordBean>> getTCMPrescriptionDetailInfo(String rp_id){
        return client.getTCMPrescriptionDetailInfo(rp_id);
    }

    /**
     * Takes an hcpId; deleteLoginAccount below takes no argument.
     */
    public Observable<Response<Void>> deleteAccount(String hcpId){
        return client.deleteAccount(hcpId);
    }

    /**
     * Single that returns a List of String for an int type.
     */
    public Single<Response<List<String>>> getDoctorServiceFee(int type) {
        return client.getDoctorServiceFee(type);
    }

    public Observable<Response<Void>> deleteLoginAccount(){
        return client.deleteLoginAccount();
    }

    /**
     * Returns an ImageUploadOSSBean, unlike uploadImageText, which returns a String.
     */
    public Observable<Response<ImageUploadOSSBean>> tcmOnLineUploadImageText(MultipartBody.Part file){
        return client.tcmOnLineUploadImageText(file);
    }

    /**
     * Takes one factoryId and returns a page of pictures without any page argument.
     */
    public Observable<Response<ListData<RecordImagePictureBean>>> getConsultationRecordPicture(String factoryId){
        return client.getConsultationRecordPicture(factoryId);
    }

    /**
     * Same body type as onLinePrescription, but the result is Void.
     */
    public Observable<Response<Void>> saveAsDraft(OnLinePrescriptionRequestBody onLinePrescriptionRequestBody){
        return client.saveAsDraft(onLinePrescriptionRequestBody);
    }

    /**
     * Page size fixed at 10.
     */
    public Observable<Response<ListData<TCMOnLineDraftBean>>> getDraftList(int page){
        return client.getDraftList(page, 10);
    }

    /**
     * Clears a draft by rpId.
     */
    public Observable<Response<Void>> clearDraftData(String rpId){
        return client.clearDraftData(rpId);
    }

    /**
     * Plain List of video types with no arguments.
     */
    public Observable<Response<List<CollegeVideoTypeBean>>> getVideoTypeList(){
        return client.getVideoTypeList();
    }

    /**
     * Size 10 appended after keyword, category, tag and page index.
     */
    public Observable<Response<ListData<CollegeNewsBean>>> getVideoNewsList(String keyword,
                                                                            String cateId,
                                                                            String tagId,
                                                                            int pageIndex){
        return client.getVideoNewsList(keyword, cateId, tagId, pageIndex, 10);
    }

    /**
     * Sends id and targetType as two strings.
     */
    public Observable<Response<Void>> addBrowse(String id, String targetType){
        return client.addBrowse(id, targetType);
    }

    /**
     * The Integer result comes from the client; deleteCollectOrZan below returns the same type.
     */
    public Observable<Response<Integer>> addCollectOrZan(AddCollectBean addCollectBean){
        return client.addCollectOrZan(addCollectBean);
    }

    public Observable<Response<Integer>> deleteCollectOrZan(CollectOrZanRequest collectOrZanRequest){
        return client.deleteCollectOrZan(collectOrZanRequest);
    }

    /**
     * targetType and page with size fixed at 10.
     */
    public Observable<Response<ListData<CollegeNewsBean>>> getCollectList(String targetType, int page){
        return client.getCollectList(targetType, page,10);
    }

    public Observable<Response<HomeCollegeBean>> getHomeCollegeData(){
        return client.getHomeCollegeData();
    }

    /**
     * Banners filtered by an int tagType.
     */
    public Observable<Response<List<DaoQunBannerBean>>> getDaoQunBanner(int tagType){
        return client.getDaoQunBanner(tagType);
    }

    /**
     * Page size fixed at 10.
     */
    public Observable<Response<ListData<AgreementPrescriptionModel>>> getAgreementPrescriptionList(int page){
        return client.getAgreementPrescriptionList(page, 10);
    }

    /**
     * Same request body and result type as onLinePrescription.
     */
    public Observable<Response<OnLinePrescriptionResultBean>> createAgreementPrescription(OnLinePrescriptionRequestBody onLinePrescriptionRequestBody){
        return client.createAgreementPrescription(onLinePrescriptionRequestBody);
    }

    public Observable<Response<Void>> deleteAgreementPrescription(String id){
        return client.deleteAgreementPrescription(id);
    }

    public Observable<Response<TCMPreRecordBean>> getAgreementPrescriptionDetail(String id){
        return client.getAgreementPrescriptionDetail(id);
    }

    /**
     * QR code returned as a String for the prescription id.
     */
    public Observable<Response<String>> getAgreementPrescriptionQr(String id){
        return client.getAgreementPrescriptionQr(id);
    }

    /**
     * status is an int here, unlike the String status in updateRpStatus.
     */
    public Observable<Response<String>> updateAgreementPrescriptionStatus(String id, int status){
        return client.updateAgreementPrescriptionStatus(id, status);
    }

    public Observable<Response<Void>> updateAgreementPrescription(OnLinePrescriptionRequestBody onLinePrescriptionRequestBody){
        return client.updateAgreementPrescription(onLinePrescriptionRequestBody);
    }

    /**
     * Part built by the caller; the String result is passed through.
     */
    public Observable<Response<String>> uploadPrescriptionImage(MultipartBody.Part file){
        return client.uploadPrescriptionImage(file);
    }

    /**
     * An int type and page with size fixed at 10.
     */
    public Observable<Response<ListData<TCMToDoBean>>> getTODoDataList(int type, int page){
        return client.getTODoDataList(type, page, 10);
    }

    /**
     * Marks one item by id.
     */
    public Observable<Response<Void>> readTODo(String id){
        return client.readTODo(id);
    }

    public Observable<Response<List<AccessDialogBean>>> getAccessoriesData(){
        return client.getAccessoriesData();
    }

    /**
     * name, type and flow are forwarded with no page size.
     */
    public Observable<Response<ListData<TCMDrugModel>>> getTCMPharmacyDrugList(String name, String type, int flow){
        return client.getTCMPharmacyDrugList(name, type, flow);
    }

    public Observable<Response<String>> getFactoryNum(DrugFactoryUpLoadBean drugFactoryUpLoadBean){
        return client.getFactoryNum(drugFactoryUpLoadBean);
    }

    /**
     * setRpInvalid and deleteTCMRp below both take armament_id.
     */
    public Observable<Response<Void>> setRpInvalid(String armament_id){
        return client.setRpInvalid(armament_id);
    }

    public Observable<Response<Void>> deleteTCMRp(String armament_id){
        return client.deleteTCMRp(armament_id);
    }

    /**
     * type and page with no page size argument.
     */
    public Observable<Response<ListData<AddressListMode>>> getAddressList(String type, int page){
        return client.getAddressList(type, page);
    }

    /**
     * Sends an AddressListMode, the same type the list above returns.
     */
    public Observable<Response<Void>> addAddress(AddressListMode addressListMode){
        return client.addAddress(addressListMode);
    }

    public Observable<Response<Void>> deleteAddress(String id){
        return client.deleteAddress(id);
    }

    /**
     * Returns an UploadSignResultBean; updateSignImage below takes a url string.
     */
    public Observable<Response<UploadSignResultBean>> uploadSignImage(MultipartBody.Part file){
        return client.uploadSignImage(file);
    }

    public Observable<Response<String>> updateSignImage(String url){
        return client.updateSignImage(url);
    }

    /**
     * Plain list with no arguments.
     */
    public Observable<Response<List<LogisticsListBean>>> getLogisticsList(){
        return client.getLogisticsList();
    }

    /**
     * createPayOrder and createPayOrderFromZFB below send the same PayRequestModel but return
     * different result types.
     */
    public Observable<Response<PayResultBean>> createPayOrder(PayRequestModel payRequestModel){
        return client.createPayOrder(payRequestModel);
    }

    public Observable<Response<ZfbPayResultBean>> createPayOrderFromZFB(PayRequestModel payRequestModel){
        return client.createPayOrderFromZFB(payRequestModel);
    }

    /**
     * Counts for one hcpId.
     */
    public Observable<Response<TCMPrescriptionCountBean>> getTCMPrescriptionCount(String hcpId){
        return client.getTCMPrescriptionCount(hcpId);
    }

    /**
     * Reuses PayRequestModel for an address update and returns Void.
     */
    public Observable<Response<Void>> updateOrderAddress(PayRequestModel payRequestModel){
        return client.updateOrderAddress(payRequestModel);
    }

    /**
     * Returns a Map of String to List of String straight from the client.
     */
    public Observable<Response<Map<String, List<String>>>> getDrugRelationShip(){
        return client.getDrugRelationShip();
    }

    /**
     * No arguments, yet the result is a ListData page.
     */
    public Observable<Response<ListData<DecoctBean>>> getDrugDecoctList(){
        return client.getDrugDecoctList();
    }

    /**
     * Returns a String body after adding one DecoctBean.
     */
    public Observable<Response<String>> addDrugDecoct(DecoctBean decoctBean){
        return client.addDrugDecoct(decoctBean);
    }

    /**
     * Deletes by problemId and returns a String.
     */
    public Observable<Response<String>> deleteDrugDecoct(String problemId){
        return client.deleteDrugDecoct(problemId);
    }

    /**
     * parentId and type with size fixed at 10; no page index is sent.
     */
    public Observable<Response<ListData<Product>>> queryBoutiqueRecommendList(String parentId, int type){
        return client.queryBoutiqueRecommendList(parentId, type, 10);
    }

    /**
     * Plain category list with no arguments.
     */
    public Observable<Response<List<ParentCategroyBean>>> queryBoutiqueRecommendCategory(){
        return client.queryBoutiqueRecommendCategory();
    }

    /**
     * name and type with size fixed at 10.
     */
    public Observable<Response<ListData<Product>>> searchBoutiqueRecommendList(String name, int type){
        return client.searchBoutiqueRecommendList(name, type, 10);
    }

    /**
     * userId and page with size fixed at 10.
     */
    public Observable<Response<ListData<DiagnosisRecordBean>>> getMedicalRecordList(String userId, int page){
        return client.getMedicalRecordList(userId, page, 10);
    }

    /**
     * addMedicalRecord and updateMedicalRecord below send the same DiagnosisRecordBean and return
     * a String.
     */
    public Observable<Response<String>> addMedicalRecord(DiagnosisRecordBean diagnosisRecordBean){
        return client.addMedicalRecord(diagnosisRecordBean);
    }

    public Observable<Response<String>> updateMedicalRecord(DiagnosisRecordBean diagnosisRecordBean){
        return client.updateMedicalRecord(diagnosisRecordBean);
    }

    /**
     * Sends the ConsumerBaseInfoRequest and returns a String.
     */
    public Observable<Response<String>> updateConsumerBaseInfo(ConsumerBaseInfoRequest baseInfoRequest){
        return client.updateConsumerBaseInfo(baseInfoRequest);
    }

    /**
     * consumerId and hcpId as two strings, in that order.
     */
    public Observable<Response<List<ConsumerEntity>>> getConsumerRelation(String consumerId, String hcpId){
        return client.getConsumerRelation(consumerId, hcpId);
    }

    /**
     * The only call on addressClient; the stream emits the bare list, so there is no Response to
     * inspect for status.
     */
    public Observable<List<AllAddressJsonBean>> getAddressAll() {
        return addressClient.getAddressAll();
    }

    /**
     * Binds by serviceId and returns Void.
     */
    public Observable<Response<Void>> bindHealthManager(String serviceId){
        return client.bindHealthManager(serviceId);
    }

    /**
     * Despite its name the result is Void, so the state is conveyed only by the Response outcome.
     */
    public Observable<Response<Void>> getConsumerRpState(String sheetId){
        return client.getConsumerRpState(sheetId);
    }

    /**
     * orderId and an int type, in that order.
     */
    public Observable<Response<OrderLogisticsModel>> getOrderLogisticsInfo(String orderId, int type) {
        return client.getOrderLogisticsInfo(orderId,type);
    }

    /**
     * orderId and targetType, in that order.
     */
    public Observable<Response<CheckLogisticsBean>> checkLogisticsInfo(String orderId, int targetType){
        return client.checkLogisticsInfo(orderId, targetType);
    }

    /**
     * Looked up by hcpId.
     */
    public Observable<Response<EditSelfPhotoBean>> getEditSelftPhoto(String hcpId){
        return client.getEditSelftPhoto(hcpId);
    }

    /**
     * Sends the boolean flag and returns a String.
     */
    public Observable<Response<String>> switchFormButton(boolean isUpdateDefault){
        return client.switchFormButton(isUpdateDefault);
    }

    /**
     * addForm and updateForm below send the same DoctorFormModel.
     */
    public Observable<Response<String>> addForm(DoctorFormModel doctorFormModel) {
        return client.addForm(doctorFormModel);
    }

    public Observable<Response<String>> updateForm(DoctorFormModel doctorFormModel) {
        return client.updateForm(doctorFormModel);
    }

    /**
     * id and an int isDefault, in that order.
     */
    public Observable<Response<String>> updateDefaultForm(String id, int isDefault) {
        return client.updateDefaultForm(id, isDefault);
    }

    /**
     * Detail by sheetId.
     */
    public Observable<Response<ConsumerFormDetailModel>> queryConsumerFormDetail(String sheetId){
        return client.queryConsumerFormDetail(sheetId);
    }

    /**
     * consumerId and page index with size fixed at 10.
     */
    public Observable<Response<ListData<TCMRecordListBean>>> queryConsumerFormList(String consumerId, int pageIndex){
        return client.queryConsumerFormList(consumerId, pageIndex, 10);
    }

    /**
     * Plain list of FormListModel with no arguments.
     */
    public Observable<Response<List<FormListModel>>> getDoctorFormList() {
        return client.getDoctorFormList();
    }

    /**
     * Deletes by id and returns a String.
     */
    public Observable<Response<String>> deleteDoctorForm(String id) {
        return client.deleteDoctorForm(id);
    }

    /**
     * Returns the same DoctorFormModel type that addForm and updateForm send.
     */
    public Observable<Response<DoctorFormModel>> getFormDetailData(String id) {
        return client.getFormDetailData(id);
    }

    /**
     * Plain list with no arguments.
     */
    public Observable<Response<List<DefaultFormModel>>> getDefaultFormList() {
        return client.getDefaultFormList();
    }

    /**
     * Returns the form id as a String for one consumer.
     */
    public Observable<Response<String>> getConsumerFormId(String consumerId) {
        return client.getConsumerFormId(consumerId);
    }

    /**
     * Sends the ImportRpRequest and returns an ImportRpResponse.
     */
    public Observable<Response<ImportRpResponse>> importPrescription(ImportRpRequest request) {
        return client.importPrescription(request);
    }

    /**
     * Forwards id, endTime, start and type in that exact order, with endTime before start; all
     * three leading values are Strings, so a reorder would compile, and both signatures must
     * change together.
     */
    public Observable<Response<ListData<TCMRecordListBean>>> importHistoryRecordList(String id, String endTime, String start, int type){
        return client.importHistoryRecordList(id, endTime, start, type);
    }
}
