/*
 * Implements DataSource by forwarding each call to one RemoteDataSource held by the instance and
 * returning the RxJava Single or Observable it produces, unchanged. No method here validates,
 * defaults, caches, retries, transforms or schedules anything, so arguments, nulls included, reach
 * the remote source exactly as given and failures surface only through the returned stream. The
 * dataSource field is the only shared state, and getInstance builds a fresh repository, and with
 * it a fresh RemoteDataSource, on each call. A few methods forward under a different name or pass
 * arguments in a different order, so any signature change in DataSource or RemoteDataSource must
 * be checked against the matching delegate here. Nothing in this class subscribes to the returned
 * streams; when work actually runs is decided by RemoteDataSource and by whoever subscribes.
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
import com.dordator.xzard.data.source.remote.RemoteDataSource;
import com.dordator.xzard.data.source.remote.Response;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Final, so behaviour can only change by editing these delegates or by handing callers a different
 * DataSource implementation; callers typed against DataSource see only the interface methods.
 */
public final class DataRepository implements DataSource {
  /**
   * Built together with the repository and never reassigned in this class, so all calls made
   * through one DataRepository share a single RemoteDataSource, while two repositories each hold
   * their own.
   */
  private RemoteDataSource dataSource = new RemoteDataSource();

  /**
   * Not a cached singleton: each call allocates a new DataRepository, which constructs its own
   * RemoteDataSource through the field initialiser. A caller that needs one shared instance has to
   * keep the returned value itself; calling getInstance twice gives two independent objects.
   */
  public static DataSource getInstance() {
    return new DataRepository();
  }

  /**
   * The mobile string is forwarded unchecked, so any format or emptiness check has to happen
   * before this call or inside RemoteDataSource.
   */
  @Override
  public Single<Response<SmsResult>> sms(String mobile) {
    // Returns the remote Single directly; a Single emits either one Response or one error, never
    // several values.
    return dataSource.sms(mobile);
  }


  /**
   * The AccountToken comes back inside the Response and is not stored here, so the subscriber is
   * responsible for keeping it for later requests.
   */
  @Override
  public Single<Response<AccountToken>> account(AccountInfo account) {
    return dataSource.account(account);
  }

  /**
   * Yields the same AccountToken result type as account and pwdLogin, which lets callers handle
   * the three login routes with one token-handling path.
   */
  @Override
  public Single<Response<AccountToken>> smsLogin(SmsLoginRequest request) {
    return dataSource.smsLogin(request);
  }

  /**
   * The request object is passed by reference without copying or checking, so fields left null by
   * the caller reach the remote call as null.
   */
  @Override
  public Single<Response<AccountToken>> pwdLogin(PwdLoginRequest request) {
    return dataSource.pwdLogin(request);
  }

  /**
   * Takes no arguments; whatever identifies the user for this request must already be held by
   * RemoteDataSource, since the repository holds nothing but that reference.
   */
  @Override
  public Single<Response<RongToken>> getIMToken() {
    return dataSource.getIMToken();
  }

  /**
   * Returns the account's state as AccountAppendInfo; the repository does not interpret it, so any
   * branching on that state belongs to the caller.
   */
  @Override
  public Single<Response<AccountAppendInfo>> getAccountStatus() {
    return dataSource.getAccountStatus();
  }

  /**
   * No paging parameter on this path: the whole district list arrives in one Response, so its size
   * is bounded only by what the remote source returns.
   */
  @Override
  public Single<Response<List<FirstAddress>>> getAllDistricts() {
    return dataSource.getAllDistricts();
  }

  /**
   * Query fields on the request are not defaulted here; an empty request is forwarded as is and
   * the remote side decides what it matches.
   */
  @Override
  public Single<Response<HospitalBean>> getHospitals(QueryHospitalRequest request) {
    return dataSource.getHospitals(request);
  }

  /**
   * The capitalised Id parameter is forwarded unchanged as the only filter; getDepart below is the
   * unfiltered counterpart.
   */
  @Override
  public Single<Response<List<Department>>> getTCMDepart(String Id) {
    return dataSource.getTCMDepart(Id);
  }

  /**
   * Same result type as getTCMDepart but with no filter argument, so both can feed the same
   * list-handling code in callers.
   */
  @Override
  public Single<Response<List<Department>>> getDepart() {
    return dataSource.getDepart();
  }

  /**
   * Forwards under a different name: the interface calls it postAccount but RemoteDataSource
   * exposes appendAccount, so searching the remote class for postAccount finds nothing.
   */
  @Override
  public Single<Response<Void>> postAccount(AccountAppend account) {
    // Response<Void> carries no payload; success or failure can only be read from the Response
    // wrapper or from the Single's error path.
    return dataSource.appendAccount(account);
  }

  /**
   * The invitation id goes through unchanged and the QR data comes back as a plain String inside
   * the Response, with no decoding here.
   */
  @Override
  public Single<Response<String>> getQrCode(String invitId) {
    return dataSource.getQrCode(invitId);
  }

  /**
   * The consumer string is the only argument; it is not checked for null or emptiness before the
   * call.
   */
  @Override
  public Single<Response<OSSInfo>> getOSSInfo(String consumer) {
    return dataSource.getOSSInfo(consumer);
  }

  /**
   * Like postAccount, this returns Response<Void>, so callers learn nothing beyond whether the
   * call succeeded.
   */
  @Override
  public Single<Response<Void>> postProfile(ProfileInfo profile) {
    return dataSource.postProfile(profile);
  }

  /**
   * Forwards to getPatient, singular, in RemoteDataSource. Returns an Observable rather than a
   * Single, and page is not bounds-checked, so page 0 or a negative page is sent as given; the
   * name filter may be passed as null and is forwarded unchanged.
   */
  @Override
  public Observable<Response<ListData<ConsumerEntity>>> getPatients(String name, int page) {
    return dataSource.getPatient(name, page);
  }

  /**
   * No arguments; the doctor whose info is returned is decided wholly by state held in
   * RemoteDataSource.
   */
  @Override
  public Single<Response<DoctorInfo>> getDoctorInfo() {
    return dataSource.getDoctorInfo();
  }

  /**
   * The AvatarRequest is forwarded as one object and an Avatar result comes back; building the
   * upload content is the caller's job.
   */
  @Override
  public Single<Response<Avatar>> postAvatar(AvatarRequest request) {
    return dataSource.postAvatar(request);
  }

  /**
   * Password fields inside ModifyPwdRequest are not compared or checked here, so mismatches must
   * be caught before this call.
   */
  @Override
  public Single<Response<Void>> updatePwd(ModifyPwdRequest request) {
    return dataSource.updatePwd(request);
  }

  /**
   * MedicineRequest is forwarded whole; getMedicineSecond and getMedicineList below narrow the
   * same catalogue by id.
   */
  @Override
  public Single<Response<MedicineResponse>> getAllMedicine(MedicineRequest request) {
    return dataSource.getAllMedicine(request);
  }

  /**
   * firstId is expected to come from an earlier getAllMedicine result; the repository does not
   * enforce that order, it only forwards the string.
   */
  @Override
  public Single<Response<SecondMedicineResposne>> getMedicineSecond(String firstId) {
    return dataSource.getMedicineSecond(firstId);
  }

  /**
   * Argument order is page then id, and both are passed in that order to the remote method.
   */
  @Override
  public Single<Response<MedicineDetailsResponse>> getMedicineList(int page, String id) {
    return dataSource.getMedicineList(page, id);
  }

  /**
   * AddMedicineBean goes through unchanged and the Void response gives no id for the new entry, so
   * callers wanting the entry must fetch it again.
   */
  @Override
  public Single<Response<Void>> addMedicine(AddMedicineBean bean) {
    return dataSource.addMedicine(bean);
  }

  /**
   * Both id and title are forwarded; neither is checked here, so a null title is sent as null.
   */
  @Override
  public Single<Response<Void>> deleteMedicine(String id, String title) {
    return dataSource.deleteMedicine(id, title);
  }

  /**
   * Takes no filter or page, so the whole list returned by RemoteDataSource arrives in one
   * RecipeResponse.
   */
  @Override
  public Single<Response<RecipeResponse>> getRpList() {
    return dataSource.getRpList();
  }

  /**
   * Start and end are epoch-style long values passed straight through; nothing checks that
   * startTime is not after endTime, so a reversed range reaches the remote call as given.
   */
  @Override
  public Single<Response<RpData>> getRpTotal(long startTime, long endTime) {
    return dataSource.getRpTotal(startTime, endTime);
  }

  /**
   * Returns the bonus summary only; the individual records come from getRecordBonus with a time
   * range.
   */
  @Override
  public Single<Response<BonusBeans>> getBonus() {
    return dataSource.getBonus();
  }

  /**
   * Uses the same long start and end pair as getRpTotal, so one range chosen by the caller can
   * drive both requests.
   */
  @Override
  public Single<Response<List<BonusRecords>>> getRecordBonus(long startTime, long endTime) {
    return dataSource.getRecordBonus(startTime, endTime);
  }

  /**
   * Unpaged, unlike getTCMWithdrawRecord further down, which takes a pageNum but returns the same
   * WithdrawRecord type.
   */
  @Override
  public Single<Response<WithdrawRecord>> getWithdrawRecord() {
    return dataSource.getWithdrawRecord();
  }

  /**
   * Returns an Observable of one page of accounts wrapped in ListData; page is forwarded without
   * limits.
   */
  @Override
  public Observable<Response<ListData<WithdrawAccount>>> listWithdrawAccount(int page) {
    return dataSource.listWithdrawAccount(page);
  }

  /**
   * Unlike most write calls here, this returns a payload, AddBankResponse, rather than Void.
   */
  @Override
  public Single<Response<AddBankResponse>> addBank(AddBankRequest request) {
    return dataSource.addBank(request);
  }

  /**
   * The WithdrawRequest amount and account are not validated at this layer; any limits must be
   * checked before the call or by the remote side.
   */
  @Override
  public Single<Response<Void>> withdraw(WithdrawRequest request) {
    return dataSource.withdraw(request);
  }

  /**
   * Returns Response<Void>, so the result only tells whether the call succeeded; no chat data
   * comes back.
   */
  @Override
  public Single<Response<Void>> queryChat(String consumerId) {
    return dataSource.queryChat(consumerId);
  }

  /**
   * Returns the single ConsumerEntity for consumerId; a null id is forwarded as null.
   */
  @Override
  public Single<Response<ConsumerEntity>> queryConsumerDetail(String consumerId) {
    return dataSource.queryConsumerDetail(consumerId);
  }

  /**
   * The remark is sent as given; an empty string is not turned into null or skipped.
   */
  @Override
  public Single<Response<Void>> updateRemark(String consumerId, String remark) {
    return dataSource.updateRemark(consumerId, remark);
  }

  /**
   * Forwards under a different name: the interface method is getMyMedicaidData while the remote
   * method is getMyMedicaid.
   */
  @Override
  public Single<Response<MyMedicaid>> getMyMedicaidData() {
    return dataSource.getMyMedicaid();
  }

  /**
   * Both strings are forwarded in order, id first and code second, with no check on either.
   */
  @Override
  public Single<Response<Void>> updateHcp(String id, String code) {
    return dataSource.updateHcp(id, code);
  }

  /**
   * Forwards under a different name to addRecipe. It shares RecipeRequest with updateRp, so the
   * same request object shape serves both create and update.
   */
  @Override
  public Single<Response<Void>> addCommonRp(RecipeRequest request) {
    return dataSource.addRecipe(request);
  }

  /**
   * keyword may be empty or null and is forwarded unchanged; getSearchDiagnosis has the same
   * signature and return type but calls a separate remote method.
   */
  @Override
  public Single<Response<List<Diagnose>>> getCommonDiagnosis(String keyword) {
    return dataSource.getCommonDiagnosis(keyword);
  }

  @Override
  public Single<Response<List<Diagnose>>> getSearchDiagnosis(String keyword) {
    return dataSource.getSearchDiagnosis(keyword);
  }

  /**
   * Takes the same RecipeRequest type as addCommonRp; whichever fields tell the two apart are left
   * for RemoteDataSource to interpret.
   */
  @Override
  public Single<Response<Void>> updateRp(RecipeRequest request) {
    return dataSource.updateRp(request);
  }

  /**
   * The status string is the only selector and is forwarded as is.
   */
  @Override
  public Single<Response<ConsultPrice>> getPrice(String status) {
    return dataSource.getPrice(status);
  }

  /**
   * Two price strings are forwarded in order, graphic then phone; they are not parsed as numbers
   * here, so formatting is up to the caller.
   */
  @Override
  public Single<Response<Void>> updatePrice(String graphic, String phone) {
    return dataSource.updatePrice(graphic, phone);
  }

  /**
   * The only paged call in this stretch that also exposes pageSize; all three arguments are passed
   * in the same order they arrive.
   */
  @Override
  public Observable<Response<ListData<RenewRecipeEntery>>> getRenewRecipe(String status, int page, int pageSize) {
    return dataSource.getRenewRecipe(status, page, pageSize);
  }

  /**
   * The int id is forwarded unchanged and a list of DecoctBean comes back; no range check is made
   * on id.
   */
  @Override
  public Single<Response<List<DecoctBean>>> getConstTitle(int id) {
    return dataSource.getConstTitle(id);
  }

  /**
   * Returns an Observable rather than a Single although it is a single write, so callers must
   * subscribe with an Observable observer.
   */
  @Override
  public Observable<Response<Void>> addMedicineUsage(DecoctBean bean) {
    return dataSource.addMedicineUsage(bean);
  }

  /**
   * getRpDetails and putRpDetails both yield RpDetails, so a caller can refresh its view from the
   * update's own response without a second fetch.
   */
  @Override
  public Single<Response<RpDetails>> getRpDetails(String id) {
    return dataSource.getRpDetails(id);
  }

  @Override
  public Single<Response<RpDetails>> putRpDetails(RenewRecipeRequest request) {
    return dataSource.putRpDetails(request);
  }


  /**
   * The id is forwarded without a null or empty check.
   */
  @Override
  public Single<Response<MedicineDetail>> getMedicineDetail(String id) {
    return dataSource.getMedicineDetail(id);
  }

  /**
   * pageNum and pageSize are forwarded in that order, without clamping.
   */
  @Override
  public Observable<Response<ListData<TCMMedicinePreRerodBean>>> getMedicineRecord(int pageNum, int pageSize) {
    return dataSource.getMedicineRecord(pageNum, pageSize);
  }

  /**
   * getConsumersStatus and getConsumersListStatus take the same ConsumerStatus and return the same
   * ConversationBean type but call separate remote methods.
   */
  @Override
  public Single<Response<ConversationBean>> getConsumersStatus(ConsumerStatus status) {
    return dataSource.getConsumersStatus(status);
  }

  @Override
  public Single<Response<ConversationBean>> getConsumersListStatus(ConsumerStatus status) {
    return dataSource.getConsumersListStatus(status);
  }


  /**
   * Returns Response<Void>; callers get no end time or state back and must query again if they
   * need one.
   */
  @Override
  public Single<Response<Void>> chatEnd(String id) {
    return dataSource.chatEnd(id);
  }

  /**
   * invalidRp and deleteRp each forward a single id to separate remote methods; this class does
   * not make one depend on the other.
   */
  @Override
  public Single<Response<Void>> invalidRp(String id) {
    return dataSource.invalidRp(id);
  }

  @Override
  public Single<Response<Void>> deleteRp(String id) {
    return dataSource.deleteRp(id);
  }

  /**
   * Three arguments forwarded in the same order: consumerId, pageNum, pageSize.
   */
  @Override
  public Observable<Response<ListData<ConsumerMedicineRecordBean>>> queryConsumerRecordList(String consumerId, int pageNum, int pageSize) {
    return dataSource.queryConsumerRecordList(consumerId, pageNum, pageSize);
  }

  /**
   * status is an int here, while similar list calls elsewhere take it as a String; the value is
   * passed unchanged either way.
   */
  @Override
  public Observable<Response<ListData<TCMMedicinePreRerodBean>>> queryRenwalApplyList(int pageNum, int pageSize, int status) {
    return dataSource.queryRenwalApplyList(pageNum, pageSize, status);
  }

  /**
   * Returns an Observable for a single detail record, keyed by recordId only.
   */
  @Override
  public Observable<Response<ConsumerRpDetailBean>> queryConsumerRpRecordDetail(String recordId) {
    return dataSource.queryConsumerRpRecordDetail(recordId);
  }

  /**
   * The group list arrives unpaged as a plain List inside the Response.
   */
  @Override
  public Observable<Response<List<GroupBean>>> queryGroupList() {
    return dataSource.queryGroupList();
  }

  /**
   * addGroup and updateGroup share AddGroupBean; which remote method runs is fixed by the method
   * called, not by the bean's content.
   */
  @Override
  public Observable<Response<Void>> addGroup(AddGroupBean bean) {

    return dataSource.addGroup(bean);
  }

  @Override
  public Observable<Response<Void>> deleteGroup(String groupId) {
    // The groupId is forwarded unchanged; the Void result gives no confirmation beyond the
    // Response itself.
    return dataSource.deleteGroup(groupId);
  }

  @Override
  public Observable<Response<Void>> updateGroup(AddGroupBean bean) {
    return dataSource.updateGroup(bean);
  }

  /**
   * Detail for one group, keyed by the same groupId used by deleteGroup.
   */
  @Override
  public Observable<Response<GroupDetailBean>> queryGroupDetail(String groupId) {
    return dataSource.queryGroupDetail(groupId);
  }

  /**
   * Both rpId and status are Strings here and are forwarded in that order.
   */
  @Override
  public Observable<Response<Void>> updateRpStatus(String rpId, String status) {
    return dataSource.updateRpStatus(rpId, status);
  }

  /**
   * Paged per consumer, with consumerId first, then pageNum, then pageSize.
   */
  @Override
  public Observable<Response<ListData<HeathFilesBean>>> queryHealthFileList(String consumerId, int pageNum, int pageSize) {
    return dataSource.queryHealthFileList(consumerId, pageNum, pageSize);
  }

  /**
   * Unlike getRpTotal, the time bounds here are Strings, so their format is whatever the caller
   * supplies; nothing here parses or checks them.
   */
  @Override
  public Observable<Response<ListData<ChatHistroyBean>>> queryChatHistoryList(String startTime, String endTime, int pageNum, int pageSize) {
    return dataSource.queryChatHistoryList(startTime, endTime, pageNum, pageSize);
  }

  /**
   * No arguments; the banner list comes back unpaged.
   */
  @Override
  public Observable<Response<List<BannerBean>>> queryBanners() {
    return dataSource.queryBanners();
  }

  /**
   * A call with no arguments and a Void result, so it gives only success or failure and no read
   * state.
   */
  @Override
  public Observable<Response<Void>> queryRead() {
    return dataSource.queryRead();
  }

  /**
   * The type string selects the image set; it is forwarded without checking.
   */
  @Override
  public Observable<Response<UploadImgs>> queryUpImgs(String type) {
    return dataSource.queryUpImgs(type);
  }

  /**
   * Takes nothing and returns Void, so any time recorded is decided by the remote side.
   */
  @Override
  public Observable<Response<Void>> updateHcpTime() {
    return dataSource.updateHcpTime();
  }

  /**
   * Returns a PlaceholderBean; the repository does not read its fields.
   */
  @Override
  public Observable<Response<PlaceholderBean>> withdrawPlaceholder() {
    return dataSource.withdrawPlaceholder();
  }

  /**
   * The GroupMessageModel is forwarded whole; recipients and content are not checked here.
   */
  @Override
  public Observable<Response<Void>> sendGroupMessage(GroupMessageModel bean) {
    return dataSource.sendGroupMessage(bean);
  }

  /**
   * Paged history; pageNum and pageSize pass straight through.
   */
  @Override
  public Observable<Response<ListData<GroupSendMsgBean>>> queryGroupMsgHistory(int pageNum, int pageSize) {
    return dataSource.queryGroupMsgHistory(pageNum, pageSize);
  }

  @Override
  public Observable<Response<List<GroupExBean>>> queryGroupExMember() {
    return dataSource.queryGroupExMember();
  }

  /**
   * Unpaged list of monitoring entries for the current user context held by RemoteDataSource.
   */
  @Override
  public Observable<Response<List<HealthMonitoringBean>>> queryHealthMonitor() {
    return dataSource.queryHealthMonitor();
  }

  /**
   * queryHeathFilesBase and queryHeathFilesDetail take the same id type and call separate remote
   * methods; the misspelled names match the remote ones and must stay aligned.
   */
  @Override
  public Observable<Response<HeathFilesBaseBean>> queryHeathFilesBase(String id) {
    return dataSource.queryHeathFilesBase(id);
  }

  @Override
  public Observable<Response<HeathFilesDetailBean>> queryHeathFilesDetail(String id) {
    return dataSource.queryHeathFilesDetail(id);
  }

  /**
   * Argument order differs between the two signatures: this method receives pageNum and pageSize
   * first, but the remote method gets consumerId and deviceTypeName first. For example, a call
   * with (1, 20, "c1", "bp", d0, d1) is forwarded as ("c1", "bp", 1, 20, d0, d1). date and date1
   * keep their positions; swapping two String parameters in either signature would still compile
   * but send values to the wrong place.
   */
  @Override
  public Observable<Response<ListData<HealthMonitoringFromBean>>> queryHealthMonitoringList(int pageNum, int pageSize, String consumerId, String deviceTypeName, String date, String date1) {
    return dataSource.queryHealthMonitoringList(consumerId, deviceTypeName, pageNum, pageSize, date, date1);
  }

  /**
   * Here the order is the same on both sides: consumerId, deviceTypeName, then the st and et
   * bounds as Strings.
   */
  @Override
  public Observable<Response<List<HealthMonitoringChartBean>>> queryHealthMonitoringChart(String consumerId, String deviceTypeName, String st, String et) {
    return dataSource.queryHealthMonitoringChart(consumerId, deviceTypeName, st, et);
  }

  /**
   * Report list paged per consumer, with arguments in the same order as
   * queryElectronicMedicalRecordList.
   */
  @Override
  public Observable<Response<ListData<MonitoringReportBean>>> queryHealthMonitoringReportList(String consumerId, int pageNum, int pageSize) {
    return dataSource.queryHealthMonitoringReportList(consumerId, pageNum, pageSize);
  }

  /**
   * The version string is forwarded as is; comparing versions is left to RemoteDataSource or the
   * caller reading UpdateBean.
   */
  @Override
  public Observable<Response<UpdateBean>> queryAppUpdate(String version) {
    return dataSource.queryAppUpdate(version);
  }

  /**
   * No arguments and a Void result: the caller only learns whether the call succeeded.
   */
  @Override
  public Observable<Response<Void>> recordDataCount() {
    return dataSource.recordDataCount();
  }

  @Override
  public Observable<Response<List<NoticeBean>>> queryHomeNotice() {
    return dataSource.queryHomeNotice();
  }

  /**
   * querySuggestionList and queryPromotions both produce MedicationSuggestBean items, one paged in
   * ListData and one as a plain List.
   */
  @Override
  public Observable<Response<ListData<MedicationSuggestBean>>> querySuggestionList(int pageNum, int pageSize) {
    return dataSource.querySuggestionList(pageNum, pageSize);
  }

  @Override
  public Observable<Response<List<MedicationSuggestBean>>> queryPromotions(String code) {
    return dataSource.queryPromotions(code);
  }

  @Override
  public Observable<Response<ServiceShowBean>> queryServiceShow() {
    return dataSource.queryServiceShow();
  }

  /**
   * The ids list is forwarded by reference; an empty list is sent as empty rather than skipped,
   * and the remote side decides the result.
   */
  @Override
  public Observable<Response<CheckPromotionBean>> checkPromotionsStatus(List<String> ids) {
    return dataSource.checkPromotionsStatus(ids);
  }

  /**
   * Same shape as checkPromotionsStatus but returns CheckRpBean from a separate remote method.
   */
  @Override
  public Observable<Response<CheckRpBean>> checkRpStatus(List<String> ids) {
    return dataSource.checkRpStatus(ids);
  }

  /**
   * Five arguments passed in the same order; start and end are Strings and scoreType may be null
   * or empty, with nothing checked here.
   */
  @Override
  public Observable<Response<ListData<IntegralDetailBean>>> queryIntegralDetailList(int pageNum, int pageSize, String start, String end, String scoreType) {
    return dataSource.queryIntegralDetailList(pageNum, pageSize, start, end, scoreType);
  }

  @Override
  public Observable<Response<List<IntegralTypeBean>>> queryIntegralTypes() {
    return dataSource.queryIntegralTypes();
  }

  /**
   * Paged per consumer, consumerId first, then pageNum and pageSize.
   */
  @Override
  public Observable<Response<ListData<ElectronicMedicalRecordBean>>> queryElectronicMedicalRecordList(String consumerId, int pageNum, int pageSize) {
    return dataSource.queryElectronicMedicalRecordList(consumerId, pageNum, pageSize);
  }

  /**
   * UploadFilesBean is forwarded whole; any file content must already be prepared by the caller.
   */
  @Override
  public Observable<Response<Void>> addHealthFiles(UploadFilesBean bean) {
    return dataSource.addHealthFiles(bean);
  }

  @Override
  public Observable<Response<ServiceBean>> queryHome() {
    return dataSource.queryHome();
  }

  @Override
  public Observable<Response<ListData<ActivitiesBean>>> queryActivitiesList(int pageNum, int pageSize) {
    return dataSource.queryActivitiesList(pageNum, pageSize);
  }

  @Override
  public Observable<Response<List<ParentCategroyBean>>> queryParentCategroy() {
    return dataSource.queryParentCategroy();
  }

  /**
   * queryFavoriteList and queryPharmacyList take latitude and longitude as Strings in that order;
   * swapping them would compile and forward the wrong coordinates.
   */
  @Override
  public Observable<Response<List<PharmacyBean>>> queryFavoriteList(String latitude, String longitude) {
    return dataSource.queryFavoriteList(latitude, longitude);
  }

  @Override
  public Observable<Response<List<PharmacyBean>>> queryPharmacyList(String latitude, String longitude) {
    return dataSource.queryPharmacyList(latitude, longitude);
  }

  /**
   * type selects the list; pageNum and pageSize follow it unchanged.
   */
  @Override
  public Observable<Response<ListData<NewsAndLectureHallBean>>> queryNewsAndLectureHallList(String type,
                                                                                            int pageNum, int pageSize) {
    return dataSource.queryNewsAndLectureHallList(type, pageNum, pageSize);
  }

  @Override
  public Observable<Response<CollegeNewsBean>> queryLectureHallDetail(String articalID) {
    return dataSource.queryLectureHallDetail(articalID);
  }

  /**
   * Comments are paged per article, articleId first.
   */
  @Override
  public Observable<Response<ListData<CommentBean>>> queryCommentList(String articleId, int pageNum, int pageSize) {
    return dataSource.queryCommentList(articleId, pageNum, pageSize);
  }

  /**
   * The CommentBean is forwarded whole and the Void result gives no id for the new comment.
   */
  @Override
  public Observable<Response<Void>> postComment(CommentBean bean) {
    return dataSource.postComment(bean);
  }

  /**
   * All three arguments are Strings, including collect; they are forwarded in order without
   * parsing.
   */
  @Override
  public Observable<Response<LikeOrCollectBean>> updateLikeOrCollect(String articalId, String type, String collect) {
    return dataSource.updateLikeOrCollect(articalId, type, collect);
  }

  /**
   * The money value stays a String here and is not parsed or checked as a number.
   */
  @Override
  public Observable<Response<QuestionRewardBean>> postQuestion(String money) {
    return dataSource.postQuestion(money);
  }

  @Override
  public Observable<Response<CertificationBean>> queryCertificationStatus() {
    return dataSource.queryCertificationStatus();
  }

  /**
   * CancelCollectParams carries whatever identifies the items; the repository forwards it without
   * inspecting it.
   */
  @Override
  public Observable<Response<Void>> deleteCollects(CancelCollectParams params) {
    return dataSource.deleteCollects(params);
  }

  /**
   * VideoPlayTime is forwarded as one object and only success or failure comes back.
   */
  @Override
  public Observable<Response<Void>> postVideoRecord(VideoPlayTime playTime) {
    return dataSource.postVideoRecord(playTime);
  }

  /**
   * The order number string is the only argument and is forwarded as is.
   */
  @Override
  public Observable<Response<SendDisCutDrugsBean>> postDiscutProductInfo(String orderNo) {
    return dataSource.postDiscutProductInfo(orderNo);
  }

  /**
   * The method and delegate names both keep the getBuyDrgusState spelling, and any rename has to
   * be made on both sides together.
   */
  @Override
  public Observable<Response<GetBuyDrugsState>> getBuyDrgusState(String id) {
    return dataSource.getBuyDrgusState(id);
  }

  /**
   * Returns RoomInfo for the created room; the request details are not checked here.
   */
  @Override
  public Observable<Response<RoomInfo>> createLive(CreateLiveRequestInfo info) {
    return dataSource.createLive(info);
  }

  /**
   * status is a String filter forwarded unchanged.
   */
  @Override
  public Observable<Response<GetLiveListResultBean>> getLiveList(String status) {
    return dataSource.getLiveList(status);
  }

  @Override
  public Observable<Response<Void>> orderLive(YuYueLiveRequest request) {
    return dataSource.orderLive(request);
  }

  /**
   * keyword may be empty; pageNum and pageSize follow it in the same order on both sides.
   */
  @Override
  public Observable<Response<ListData<RoomInfo>>> searchMyLive(String keyword, int pageNum, int pageSize) {
    return dataSource.searchMyLive(keyword, pageNum, pageSize);
  }

  /**
   * A Single, unlike most paged calls near it, which return Observable; the arguments are pageNum,
   * pageSize, then consumerId.
   */
  @Override
  public Single<Response<MedicalResultBean>> queryMedicalsInfo(int pageNum, int pageSize, String consumerId) {
    return dataSource.queryMedicalsInfo(pageNum, pageSize, consumerId);
  }

  @Override
  public Single<Response<UserEmrBean>> queryUserEmrInfo(String id) {
    return dataSource.queryUserEmrInfo(id);
  }

  @Override
  public Single<Response<MedicalPreBean>> queryPreMedicalsInfo(String id) {
    return dataSource.queryPreMedicalsInfo(id);
  }

  /**
   * The same UserEmrBean type returned by queryUserEmrInfo is accepted here, so a fetched record
   * can be edited and sent back.
   */
  @Override
  public Single<Response<AddMedicalResult>> addMedical(UserEmrBean userEmrBean) {
    return dataSource.addMedical(userEmrBean);
  }

  /**
   * Despite being named consumerId, the parameter is a CloseLiveModel and is forwarded as is.
   */
  @Override
  public Observable<Response<SimpleResultBean>> closeLive(CloseLiveModel consumerId) {
    return dataSource.closeLive(consumerId);
  }

  /**
   * Returns a Boolean inside the Response; a null Boolean is passed through if the remote side
   * yields one.
   */
  @Override
  public Observable<Response<Boolean>> checkLiveState(String liveId) {
    return dataSource.checkLiveState(liveId);
  }

  /**
   * Void result: whether ordering is allowed shows only as success or failure of the Response, not
   * as a payload.
   */
  @Override
  public Observable<Response<Void>> checkIsCanOrderLive(String doctorId) {
    return dataSource.checkIsCanOrderLive(doctorId);
  }

  /**
   * Same pattern as checkIsCanOrderLive, with two ids forwarded in order, liveId then userId.
   */
  @Override
  public Observable<Response<Void>> checkIsCanStartLive(String liveId, String userId) {
    return dataSource.checkIsCanStartLive(liveId, userId);
  }

  /**
   * source, commonId and pageNum keep the same order on both sides; source is forwarded unchecked.
   */
  @Override
  public Observable<Response<ListData<TCMDrugBean>>> getTCMCommonUseDrugList(String source, String commonId, int pageNum) {
    return dataSource.getTCMCommonUseDrugList(source, commonId, pageNum);
  }

  /**
   * Note the order commonId, keyword, pageNum, which differs from getTCMPharmacyDrugList's
   * keyword, typeId, pageNum.
   */
  @Override
  public Observable<Response<ListData<TCMDrugModel>>> getTCMDrugList(String commonId, String keyword, int pageNum) {
    return dataSource.getTCMDrugList(commonId, keyword, pageNum);
  }

  @Override
  public Observable<Response<ListData<TCMCommonPrecription>>> getCommonPrescriptionList(String source, String groupId, int pageNum) {
    return dataSource.getCommonPrescriptionList(source, groupId, pageNum);
  }

  /**
   * addCommonDrug and removeCommonDrug share AddCommonDrugRequest; the method called decides which
   * remote operation runs.
   */
  @Override
  public Observable<Response<Void>> addCommonDrug(AddCommonDrugRequest request) {
    return dataSource.addCommonDrug(request);
  }

  @Override
  public Observable<Response<Void>> removeCommonDrug(AddCommonDrugRequest request) {
    return dataSource.removeCommonDrug(request);
  }

  /**
   * updateCommonPrescription, addCommonPrescription and saveClassicAsCommonPrescription all take
   * PrescriptionRequest and forward to separate remote methods.
   */
  @Override
  public Observable<Response<Void>> updateCommonPrescription(PrescriptionRequest request) {
    return dataSource.updateCommonPrescription(request);
  }

  @Override
  public Observable<Response<Void>> addCommonPrescription(PrescriptionRequest request) {
    return dataSource.addCommonPrescription(request);
  }

  @Override
  public Observable<Response<Void>> deleteCommonPrescription(String id) {
    return dataSource.deleteCommonPrescription(id);
  }

  @Override
  public Observable<Response<List<TCMDrugTypeBean>>> getTCMDrugType(String id) {
    return dataSource.getTCMDrugType(id);
  }

  /**
   * DrugFactoryUpLoadBean is also the argument of getFactoryNum, so one filled request can serve
   * both calls.
   */
  @Override
  public Observable<Response<List<DrugFactoryBean>>> getDrugFactory(DrugFactoryUpLoadBean request) {
    return dataSource.getDrugFactory(request);
  }

  /**
   * Four arguments passed in order: factoryId, searchValue, searchType, pageNum.
   */
  @Override
  public Observable<Response<ListData<TCMDrugBean>>> searchTCMDrug(String factoryId, String searchValue,
                                                                   String searchType, int pageNum) {
    return dataSource.searchTCMDrug(factoryId, searchValue, searchType, pageNum);
  }

  /**
   * The multipart part must be built by the caller; this class neither creates nor changes it, and
   * the result is a String.
   */
  @Override
  public Observable<Response<String>> uploadImageText(MultipartBody.Part part) {
    return dataSource.uploadImageText(part);
  }

  @Override
  public Observable<Response<String>> takePhotoPrescription(TakePhotoPrescriptionRequestBody request) {
    return dataSource.takePhotoPrescription(request);
  }

  /**
   * Returns OnLinePrescriptionResultBean; saveAsDraft takes the same request body but returns
   * Void.
   */
  @Override
  public Observable<Response<OnLinePrescriptionResultBean>> onLinePrescription(OnLinePrescriptionRequestBody request) {
    return dataSource.onLinePrescription(request);
  }

  @Override
  public Observable<Response<TCMHomeBean>> getTCMHomeBanner() {
    return dataSource.getTCMHomeBanner();
  }

  /**
   * source is forwarded before pageNum; getMyBookCollectList uses the same pair and result type.
   */
  @Override
  public Observable<Response<ListData<TCMBookBean>>> getTCMBookList(String source, int pageNum) {
    return dataSource.getTCMBookList(source, pageNum);
  }

  @Override
  public Observable<Response<ListData<TCMDrugInfo>>> getTCMDrugInfoList(String source, String groupId, int pageNum) {
    return dataSource.getTCMDrugInfoList(source, groupId, pageNum);
  }

  /**
   * Four arguments in order: id, pos, keyword, pageNum; pos is a String here, not an int.
   */
  @Override
  public Observable<Response<ListData<TCMClassicPrescription>>> getTCMClassicPrescription(String id, String pos,
                                                                                          String keyword, int pageNum) {
    return dataSource.getTCMClassicPrescription(id, pos, keyword, pageNum);
  }

  @Override
  public Observable<Response<ListData<TCMHomeListBean>>> getTCMHomeList(String source, int pageNum) {
    return dataSource.getTCMHomeList(source, pageNum);
  }

  /**
   * A single id forwarded with a Void result; this layer does not report the resulting collect
   * state.
   */
  @Override
  public Observable<Response<Void>> dealCollect(String id) {
    return dataSource.dealCollect(id);
  }

  @Override
  public Observable<Response<Void>> inviteColleagues() {
    return dataSource.inviteColleagues();
  }

  @Override
  public Observable<Response<ListData<TCMBookBean>>> getMyBookCollectList(String source, int pageNum) {
    return dataSource.getMyBookCollectList(source, pageNum);
  }

  /**
   * A paged variant returning the same WithdrawRecord type as getWithdrawRecord, but as a Single.
   */
  @Override
  public Single<Response<WithdrawRecord>> getTCMWithdrawRecord(int pageNum) {
    return dataSource.getTCMWithdrawRecord(pageNum);
  }

  /**
   * The newPwd string is the only argument and is forwarded as given; the code comes back as a
   * String in the Response.
   */
  @Override
  public Single<Response<String>> getTCMSmsCode(String newPwd) {
    return dataSource.getTCMSmsCode(newPwd);
  }

  /**
   * The TCMChangePwdRequest is forwarded without checks, so every field it needs must be filled by
   * the caller.
   */
  @Override
  public Observable<Response<Void>> changeTCMPwd(TCMChangePwdRequest request) {
    return dataSource.changeTCMPwd(request);
  }

  @Override
  public Observable<Response<Void>> saveClassicAsCommonPrescription(PrescriptionRequest request) {
    return dataSource.saveClassicAsCommonPrescription(request);
  }

  @Override
  public Observable<Response<TCMClassicPrescription>> getClassicPrescriptionDetailInfo(String id) {
    return dataSource.getClassicPrescriptionDetailInfo(id);
  }

  @Override
  public Observable<Response<TCMDrugInfo>> getTCMDrugDetailInfo(String id) {
    return dataSource.getTCMDrugDetailInfo(id);
  }

  /**
   * The list is sent and a list of the same element type comes back; the repository does not merge
   * the result into the input list.
   */
  @Override
  public Observable<Response<List<TCMDrugBean>>> checkTCMDrugState(List<TCMDrugBean> list) {
    return dataSource.checkTCMDrugState(list);
  }

  @Override
  public Observable<Response<ListData<TCMRecordListBean>>> getPatientPrescriptionRecordList(String id, int pageNum) {
    return dataSource.getPatientPrescriptionRecordList(id, pageNum);
  }

  /**
   * The sc, s and e strings plus pageNum keep their order across the delegate; no range check is
   * made on s and e.
   */
  @Override
  public Observable<Response<ListData<TCMRecordListBean>>> getTCMPrescriptionRecordList(String sc, String s,
                                                                                        String e, int pageNum) {
    return dataSource.getTCMPrescriptionRecordList(sc, s, e, pageNum);
  }

  @Override
  public Observable<Response<ListData<TCMMedicinePreRerodBean>>> getTCMMedicinePreRecordList(
      String s, String type, int pageNum) {
    return dataSource.getTCMMedicinePreRecordList(s, type, pageNum);
  }

  @Override
  public Observable<Response<Void>> cancleTCMBookListCollect(String id) {
    return dataSource.cancleTCMBookListCollect(id);
  }

  /**
   * Returns a plain List despite taking pageNum, so paging metadata is not available to callers of
   * this method.
   */
  @Override
  public Observable<Response<List<TCMDrugTypeBean>>> getTCMDisease(String dk, int pageNum) {
    return dataSource.getTCMDisease(dk, pageNum);
  }


  @Override
  public Observable<Response<ListData<IntegralListEntity>>> getIntegralList(int pageNum) {
    return dataSource.getIntegralList(pageNum);
  }

  /**
   * Takes a long id, while readTODo below takes a String, so the two to-do calls are not
   * interchangeable without conversion.
   */
  @Override
  public Observable<Response<Void>> dealToDo(long id) {
    return dataSource.dealToDo(id);
  }

  @Override
  public Observable<Response<List<TCMBannerBean>>> getTCMLiveBanner() {
    return dataSource.getTCMLiveBanner();
  }

  @Override
  public Observable<Response<ListData<NoticeBean>>> getTCMNoticeList(int pageNum) {
    return dataSource.getTCMNoticeList(pageNum);
  }

  @Override
  public Observable<Response<TCMReadNoticeModel>> isTCMNoticeRead() {
    return dataSource.isTCMNoticeRead();
  }

  /**
   * The list of ids is forwarded by reference; an empty list still results in a remote call.
   */
  @Override
  public Observable<Response<Void>> readTCMNotice(List<String> list) {
    return dataSource.readTCMNotice(list);
  }

  /**
   * deviceName is forwarded unchanged; nothing is cleared at this layer.
   */
  @Override
  public Observable<Response<Void>> logout(String deviceName) {
    return dataSource.logout(deviceName);
  }

  @Override
  public Observable<Response<TCMPreRecordBean>> getTCMPrescriptionDetailInfo(String id) {
    return dataSource.getTCMPrescriptionDetailInfo(id);
  }

  /**
   * deleteAccount forwards an id, while deleteLoginAccount takes none and relies on the state
   * RemoteDataSource already holds.
   */
  @Override
  public Observable<Response<Void>> deleteAccount(String id) {
    return dataSource.deleteAccount(id);
  }

  /**
   * The int service value is forwarded unchanged and the fees come back as Strings, not parsed
   * numbers.
   */
  @Override
  public Single<Response<List<String>>> getDoctorServiceFee(int service) {
    return dataSource.getDoctorServiceFee(service);
  }

  @Override
  public Observable<Response<Void>> deleteLoginAccount() {
    return dataSource.deleteLoginAccount();
  }

  /**
   * Takes a multipart part like uploadImageText but returns ImageUploadOSSBean instead of a
   * String.
   */
  @Override
  public Observable<Response<ImageUploadOSSBean>> tcmOnLineUploadImageText(MultipartBody.Part part) {
    return dataSource.tcmOnLineUploadImageText(part);
  }

  @Override
  public Observable<Response<ListData<RecordImagePictureBean>>> getConsultationRecordPicture(String id) {
    return dataSource.getConsultationRecordPicture(id);
  }

  /**
   * Shares OnLinePrescriptionRequestBody with onLinePrescription and the agreement prescription
   * calls; only the method chosen decides the remote operation.
   */
  @Override
  public Observable<Response<Void>> saveAsDraft(OnLinePrescriptionRequestBody request) {
    return dataSource.saveAsDraft(request);
  }

  @Override
  public Observable<Response<ListData<TCMOnLineDraftBean>>> getDraftList(int pageNum) {
    return dataSource.getDraftList(pageNum);
  }

  /**
   * id is forwarded unchanged and only a Void result comes back.
   */
  @Override
  public Observable<Response<Void>> clearDraftData(String id) {
    return dataSource.clearDraftData(id);
  }

  @Override
  public Observable<Response<List<CollegeVideoTypeBean>>> getVideoTypeList() {
    return dataSource.getVideoTypeList();
  }

  /**
   * Four arguments forwarded in order: superId, sortId, title, pageNum; title may be empty.
   */
  @Override
  public Observable<Response<ListData<CollegeNewsBean>>> getVideoNewsList(String superId, String sortId,
                                                                          String title, int pageNum) {
    return dataSource.getVideoNewsList(superId, sortId, title, pageNum);
  }

  @Override
  public Observable<Response<Void>> addBrowse(String status, String source) {
    return dataSource.addBrowse(status, source);
  }

  /**
   * addCollectOrZan and deleteCollectOrZan both return an Integer inside the Response but take
   * different request types.
   */
  @Override
  public Observable<Response<Integer>> addCollectOrZan(AddCollectBean request) {
    return dataSource.addCollectOrZan(request);
  }

  @Override
  public Observable<Response<Integer>> deleteCollectOrZan(CollectOrZanRequest request) {
    return dataSource.deleteCollectOrZan(request);
  }

  @Override
  public Observable<Response<ListData<CollegeNewsBean>>> getCollectList(String dk, int pageNum) {
    return dataSource.getCollectList(dk, pageNum);
  }

  @Override
  public Observable<Response<HomeCollegeBean>> getHomeCollegeData() {
    return dataSource.getHomeCollegeData();
  }

  /**
   * pos is an int here and is forwarded as is; no range check is made.
   */
  @Override
  public Observable<Response<List<DaoQunBannerBean>>> getDaoQunBanner(int pos) {
    return dataSource.getDaoQunBanner(pos);
  }

  @Override
  public Observable<Response<ListData<AgreementPrescriptionModel>>> getAgreementPrescriptionList(int pageNum) {
    return dataSource.getAgreementPrescriptionList(pageNum);
  }

  /**
   * Same request type as onLinePrescription and the same result type, but calls a separate remote
   * method.
   */
  @Override
  public Observable<Response<OnLinePrescriptionResultBean>> createAgreementPrescription(OnLinePrescriptionRequestBody request) {
    return dataSource.createAgreementPrescription(request);
  }

  @Override
  public Observable<Response<Void>> deleteAgreementPrescription(String id) {
    return dataSource.deleteAgreementPrescription(id);
  }

  @Override
  public Observable<Response<TCMPreRecordBean>> getAgreementPrescriptionDetail(String id) {
    return dataSource.getAgreementPrescriptionDetail(id);
  }

  @Override
  public Observable<Response<String>> getAgreementPrescriptionQr(String id) {
    return dataSource.getAgreementPrescriptionQr(id);
  }

  /**
   * validity is an int and is forwarded unchanged; the result is a String.
   */
  @Override
  public Observable<Response<String>> updateAgreementPrescriptionStatus(String id, int validity) {
    return dataSource.updateAgreementPrescriptionStatus(id, validity);
  }

  @Override
  public Observable<Response<Void>> updateAgreementPrescription(OnLinePrescriptionRequestBody request) {
    return dataSource.updateAgreementPrescription(request);
  }

  /**
   * Another multipart upload returning a String; the part is passed through untouched.
   */
  @Override
  public Observable<Response<String>> uploadPrescriptionImage(MultipartBody.Part part) {
    return dataSource.uploadPrescriptionImage(part);
  }

  /**
   * The method and delegate names both keep the getTODoDataList spelling; pageNum and pageSize
   * pass through in order.
   */
  @Override
  public Observable<Response<ListData<TCMToDoBean>>> getTODoDataList(int pageNum, int pageSize) {
    return dataSource.getTODoDataList(pageNum, pageSize);
  }

  @Override
  public Observable<Response<Void>> readTODo(String id) {
    return dataSource.readTODo(id);
  }


  @Override
  public Observable<Response<List<AccessDialogBean>>> getAccessoriesData() {
    return dataSource.getAccessoriesData();
  }

  /**
   * The order is keyword, typeId, pageNum; mixing it up with getTCMDrugList's commonId, keyword
   * order would compile but swap the two filters.
   */
  @Override
  public Observable<Response<ListData<TCMDrugModel>>> getTCMPharmacyDrugList(String keyword, String typeId, int pageNum) {
    return dataSource.getTCMPharmacyDrugList(keyword, typeId, pageNum);
  }

  @Override
  public Observable<Response<String>> getFactoryNum(DrugFactoryUpLoadBean request) {
    return dataSource.getFactoryNum(request);
  }

  /**
   * setRpInvalid and deleteTCMRp each forward one id to separate remote methods with Void results.
   */
  @Override
  public Observable<Response<Void>> setRpInvalid(String id) {
    return dataSource.setRpInvalid(id);
  }

  @Override
  public Observable<Response<Void>> deleteTCMRp(String id) {
    return dataSource.deleteTCMRp(id);
  }

  /**
   * The address list is paged per id; both arguments keep their order.
   */
  @Override
  public Observable<Response<ListData<AddressListMode>>> getAddressList(String id, int pageNum) {
    return dataSource.getAddressList(id, pageNum);
  }

  @Override
  public Observable<Response<Void>> addAddress(AddressListMode mode) {
    return dataSource.addAddress(mode);
  }

  @Override
  public Observable<Response<Void>> deleteAddress(String id) {
    return dataSource.deleteAddress(id);
  }

  /**
   * uploadSignImage returns UploadSignResultBean and updateSignImage then takes a String, so any
   * link between the two steps is left to the caller.
   */
  @Override
  public Observable<Response<UploadSignResultBean>> uploadSignImage(MultipartBody.Part part) {
    return dataSource.uploadSignImage(part);
  }

  @Override
  public Observable<Response<String>> updateSignImage(String response) {
    return dataSource.updateSignImage(response);
  }

  @Override
  public Observable<Response<List<LogisticsListBean>>> getLogisticsList() {
    return dataSource.getLogisticsList();
  }

  /**
   * createPayOrder and createPayOrderFromZFB take the same PayRequestModel but return different
   * result types, PayResultBean and ZfbPayResultBean.
   */
  @Override
  public Observable<Response<PayResultBean>> createPayOrder(PayRequestModel model) {
    return dataSource.createPayOrder(model);
  }

  @Override
  public Observable<Response<ZfbPayResultBean>> createPayOrderFromZFB(PayRequestModel model) {
    return dataSource.createPayOrderFromZFB(model);
  }

  @Override
  public Observable<Response<TCMPrescriptionCountBean>> getTCMPrescriptionCount(String id) {
    return dataSource.getTCMPrescriptionCount(id);
  }

  /**
   * updateOrderAddress reuses PayRequestModel as well, so a caller can fill one model and pass it
   * to any of these three calls.
   */
  @Override
  public Observable<Response<Void>> updateOrderAddress(PayRequestModel model) {
    return dataSource.updateOrderAddress(model);
  }

  /**
   * The result is a Map from String to List of String, passed through without copying.
   */
  @Override
  public Observable<Response<Map<String, List<String>>>> getDrugRelationShip() {
    return dataSource.getDrugRelationShip();
  }

  @Override
  public Observable<Response<ListData<DecoctBean>>> getDrugDecoctList() {
    return dataSource.getDrugDecoctList();
  }

  /**
   * addDrugDecoct and deleteDrugDecoct both return a String in the Response rather than Void.
   */
  @Override
  public Observable<Response<String>> addDrugDecoct(DecoctBean bean) {
    return dataSource.addDrugDecoct(bean);
  }

  @Override
  public Observable<Response<String>> deleteDrugDecoct(String id) {
    return dataSource.deleteDrugDecoct(id);
  }

  /**
   * queryBoutiqueRecommendList and searchBoutiqueRecommendList share a signature and result type
   * and call separate remote methods.
   */
  @Override
  public Observable<Response<ListData<Product>>> queryBoutiqueRecommendList(String goodId, int pageNum) {
    return dataSource.queryBoutiqueRecommendList(goodId, pageNum);
  }

  @Override
  public Observable<Response<List<ParentCategroyBean>>> queryBoutiqueRecommendCategory() {
    return dataSource.queryBoutiqueRecommendCategory();
  }

  @Override
  public Observable<Response<ListData<Product>>> searchBoutiqueRecommendList(String goodId, int pageNum) {
    return dataSource.searchBoutiqueRecommendList(goodId, pageNum);
  }

  /**
   * getMedicalRecordList pages by doctorId; addMedicalRecord and updateMedicalRecord share
   * DiagnosisRecordBean.
   */
  @Override
  public Observable<Response<ListData<DiagnosisRecordBean>>> getMedicalRecordList(String doctorId, int pageNum) {
    return dataSource.getMedicalRecordList(doctorId, pageNum);
  }

  @Override
  public Observable<Response<String>> addMedicalRecord(DiagnosisRecordBean bean) {
    return dataSource.addMedicalRecord(bean);
  }

  @Override
  public Observable<Response<String>> updateMedicalRecord(DiagnosisRecordBean bean) {
    return dataSource.updateMedicalRecord(bean);
  }

  @Override
  public Observable<Response<String>> updateConsumerBaseInfo(ConsumerBaseInfoRequest request) {
    return dataSource.updateConsumerBaseInfo(request);
  }

  /**
   * kw may be empty or null and is forwarded unchanged with consumerId first.
   */
  @Override
  public Observable<Response<List<ConsumerEntity>>> getConsumerRelation(String consumerId, String kw) {
    return dataSource.getConsumerRelation(consumerId, kw);
  }

  /**
   * The only method in this class whose stream items are not wrapped in Response: callers get the
   * address list itself and cannot read a Response status, so failure shows only on the
   * Observable's error path.
   */
  @Override
  public Observable<List<AllAddressJsonBean>> getAddressAll() {
    return dataSource.getAddressAll();
  }

  @Override
  public Observable<Response<Void>> bindHealthManager(String code) {
    return dataSource.bindHealthManager(code);
  }

  /**
   * Void result; the state is reported only through success or failure of the Response.
   */
  @Override
  public Observable<Response<Void>> getConsumerRpState(String consumerId) {
    return dataSource.getConsumerRpState(consumerId);
  }

  /**
   * courierNum is a String and orderId an int here, while checkLogisticsInfo below takes orderId
   * as a String, so the two order ids are not directly interchangeable.
   */
  @Override
  public Observable<Response<OrderLogisticsModel>> getOrderLogisticsInfo(String courierNum, int orderId) {
    return dataSource.getOrderLogisticsInfo(courierNum, orderId);
  }

  @Override
  public Observable<Response<CheckLogisticsBean>> checkLogisticsInfo(String orderId, int pageNum) {
    return dataSource.checkLogisticsInfo(orderId, pageNum);
  }

  @Override
  public Observable<Response<EditSelfPhotoBean>> getEditSelftPhoto(String doctorId) {
    return dataSource.getEditSelftPhoto(doctorId);
  }

  /**
   * The boolean is forwarded as is and the result is a String.
   */
  @Override
  public Observable<Response<String>> switchFormButton(boolean switchOpen) {
    return dataSource.switchFormButton(switchOpen);
  }

  /**
   * addForm and updateForm share DoctorFormModel, and getFormDetailData returns that same type, so
   * a fetched form can be edited and sent back.
   */
  @Override
  public Observable<Response<String>> addForm(DoctorFormModel request) {
    return dataSource.addForm(request);
  }

  @Override
  public Observable<Response<String>> updateForm(DoctorFormModel request) {
    return dataSource.updateForm(request);
  }

  /**
   * isDefault is an int forwarded unchanged; no range check is made here.
   */
  @Override
  public Observable<Response<String>> updateDefaultForm(String id, int isDefault) {
    return dataSource.updateDefaultForm(id, isDefault);
  }

  @Override
  public Observable<Response<ConsumerFormDetailModel>> queryConsumerFormDetail(String consumerFormId) {
    return dataSource.queryConsumerFormDetail(consumerFormId);
  }

  @Override
  public Observable<Response<ListData<TCMRecordListBean>>> queryConsumerFormList(String consumerId, int pageNum) {
    return dataSource.queryConsumerFormList(consumerId, pageNum);
  }

  @Override
  public Observable<Response<List<FormListModel>>> getDoctorFormList() {
    return dataSource.getDoctorFormList();
  }

  @Override
  public Observable<Response<String>> deleteDoctorForm(String id) {
    return dataSource.deleteDoctorForm(id);
  }

  @Override
  public Observable<Response<DoctorFormModel>> getFormDetailData(String id) {
    return dataSource.getFormDetailData(id);
  }

  @Override
  public Observable<Response<List<DefaultFormModel>>> getDefaultFormList() {
    return dataSource.getDefaultFormList();
  }

  @Override
  public Observable<Response<String>> getConsumerFormId(String id) {
    return dataSource.getConsumerFormId(id);
  }

  /**
   * ImportRpRequest is forwarded whole and an ImportRpResponse comes back.
   */
  @Override
  public Observable<Response<ImportRpResponse>> importPrescription(ImportRpRequest request) {
    return dataSource.importPrescription(request);
  }

  /**
   * Four arguments in order: idNumber, createTimeStart, createTimeEnd, pageNum; the time bounds
   * are Strings and are not checked.
   */
  @Override
  public Observable<Response<ListData<TCMRecordListBean>>> importHistoryRecordList(String idNumber, String createTimeStart, String createTimeEnd, int pageNum) {
    return dataSource.importHistoryRecordList(idNumber, createTimeStart, createTimeEnd, pageNum);
  }
}
