/*
 * Declares the app's HTTP API as a Retrofit service. Each abstract method stands for one request:
 * its annotation gives the verb and a path, and its parameters fill path segments, query strings,
 * form fields, a Gson-encoded JSON body or a multipart part. Gson decodes replies into the model
 * types, which all but one method wrap in Response, and the caller gets back an RxJava 2
 * Observable or Single that sends nothing until it is subscribed. The companion object builds
 * working instances: create takes its base URL from a system property or the default, and
 * createAddressJson uses a second host. Both pass through one private builder that wires up
 * OkHttp, Gson and the RxJava adapter. That adapter is created without a scheduler, so each
 * request runs on whichever thread subscribes, and callers pick that thread themselves.
 */
package com.dordator.xzard.data.source.remote

import com.google.gson.GsonBuilder
import com.dordator.xzard.data.models.AccessDialogBean
import com.dordator.xzard.data.models.AccountAppend
import com.dordator.xzard.data.models.AccountAppendInfo
import com.dordator.xzard.data.models.AccountInfo
import com.dordator.xzard.data.models.AccountToken
import com.dordator.xzard.data.models.ActivitiesBean
import com.dordator.xzard.data.models.AddBankRequest
import com.dordator.xzard.data.models.AddBankResponse
import com.dordator.xzard.data.models.AddGroupBean
import com.dordator.xzard.data.models.AddMedicalResult
import com.dordator.xzard.data.models.AddMedicineBean
import com.dordator.xzard.data.models.AddressListMode
import com.dordator.xzard.data.models.AgreementPrescriptionModel
import com.dordator.xzard.data.models.AllAddressJsonBean
import com.dordator.xzard.data.models.Avatar
import com.dordator.xzard.data.models.AvatarRequest
import com.dordator.xzard.data.models.BannerBean
import com.dordator.xzard.data.models.BonusBeans
import com.dordator.xzard.data.models.BonusRecords
import com.dordator.xzard.data.models.CertificationBean
import com.dordator.xzard.data.models.ChatHistroyBean
import com.dordator.xzard.data.models.CheckLogisticsBean
import com.dordator.xzard.data.models.CheckPromotionBean
import com.dordator.xzard.data.models.CheckRpBean
import com.dordator.xzard.data.models.CloseLiveModel
import com.dordator.xzard.data.models.CollegeNewsBean
import com.dordator.xzard.data.models.CollegeVideoTypeBean
import com.dordator.xzard.data.models.CommentBean
import com.dordator.xzard.data.models.ConsultPrice
import com.dordator.xzard.data.models.ConsumerEntity
import com.dordator.xzard.data.models.ConsumerFormDetailModel
import com.dordator.xzard.data.models.ConsumerMedicineRecordBean
import com.dordator.xzard.data.models.ConsumerRpDetailBean
import com.dordator.xzard.data.models.ConsumerStatus
import com.dordator.xzard.data.models.ConversationBean
import com.dordator.xzard.data.models.DaoQunBannerBean
import com.dordator.xzard.data.models.DecoctBean
import com.dordator.xzard.data.models.DefaultFormModel
import com.dordator.xzard.data.models.Department
import com.dordator.xzard.data.models.Diagnose
import com.dordator.xzard.data.models.DiagnosisRecordBean
import com.dordator.xzard.data.models.DoctorFormModel
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.data.models.DrugFactoryBean
import com.dordator.xzard.data.models.EditSelfPhotoBean
import com.dordator.xzard.data.models.ElectronicMedicalRecordBean
import com.dordator.xzard.data.models.FirstAddress
import com.dordator.xzard.data.models.FormListModel
import com.dordator.xzard.data.models.GetBuyDrugsState
import com.dordator.xzard.data.models.GetLiveListResultBean
import com.dordator.xzard.data.models.GroupBean
import com.dordator.xzard.data.models.GroupDetailBean
import com.dordator.xzard.data.models.GroupExBean
import com.dordator.xzard.data.models.GroupMessageModel
import com.dordator.xzard.data.models.GroupSendMsgBean
import com.dordator.xzard.data.models.HealthMonitoringBean
import com.dordator.xzard.data.models.HealthMonitoringChartBean
import com.dordator.xzard.data.models.HealthMonitoringFromBean
import com.dordator.xzard.data.models.HeathFilesBaseBean
import com.dordator.xzard.data.models.HeathFilesBean
import com.dordator.xzard.data.models.HeathFilesDetailBean
import com.dordator.xzard.data.models.HomeCollegeBean
import com.dordator.xzard.data.models.HospitalBean
import com.dordator.xzard.data.models.ImageUploadOSSBean
import com.dordator.xzard.data.models.ImportRpResponse
import com.dordator.xzard.data.models.IntegralDetailBean
import com.dordator.xzard.data.models.IntegralListEntity
import com.dordator.xzard.data.models.IntegralTypeBean
import com.dordator.xzard.data.models.LikeOrCollectBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.LogisticsListBean
import com.dordator.xzard.data.models.MedicalPreBean
import com.dordator.xzard.data.models.MedicalResultBean
import com.dordator.xzard.data.models.MedicationSuggestBean
import com.dordator.xzard.data.models.MedicineDetail
import com.dordator.xzard.data.models.MedicineDetailsResponse
import com.dordator.xzard.data.models.MedicineResponse
import com.dordator.xzard.data.models.ModifyPwdRequest
import com.dordator.xzard.data.models.MonitoringReportBean
import com.dordator.xzard.data.models.MyMedicaid
import com.dordator.xzard.data.models.NewsAndLectureHallBean
import com.dordator.xzard.data.models.NoticeBean
import com.dordator.xzard.data.models.OSSInfo
import com.dordator.xzard.data.models.OnLinePrescriptionResultBean
import com.dordator.xzard.data.models.OrderLogisticsModel
import com.dordator.xzard.data.models.ParentCategroyBean
import com.dordator.xzard.data.models.PayResultBean
import com.dordator.xzard.data.models.PharmacyBean
import com.dordator.xzard.data.models.PlaceholderBean
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.data.models.ProfileInfo
import com.dordator.xzard.data.models.PwdLoginRequest
import com.dordator.xzard.data.models.QuestionRewardBean
import com.dordator.xzard.data.models.RecipeRequest
import com.dordator.xzard.data.models.RecipeResponse
import com.dordator.xzard.data.models.RecordImagePictureBean
import com.dordator.xzard.data.models.RenewRecipeEntery
import com.dordator.xzard.data.models.RenewRecipeRequest
import com.dordator.xzard.data.models.RongToken
import com.dordator.xzard.data.models.RoomInfo
import com.dordator.xzard.data.models.RpData
import com.dordator.xzard.data.models.RpDetails
import com.dordator.xzard.data.models.SecondMedicineResposne
import com.dordator.xzard.data.models.SendDisCutDrugsBean
import com.dordator.xzard.data.models.ServiceBean
import com.dordator.xzard.data.models.ServiceShowBean
import com.dordator.xzard.data.models.SimpleResultBean
import com.dordator.xzard.data.models.SmsLoginRequest
import com.dordator.xzard.data.models.SmsResult
import com.dordator.xzard.data.models.TCMBannerBean
import com.dordator.xzard.data.models.TCMBookBean
import com.dordator.xzard.data.models.TCMChangePwdRequest
import com.dordator.xzard.data.models.TCMClassicPrescription
import com.dordator.xzard.data.models.TCMCommonPrecription
import com.dordator.xzard.data.models.TCMDrugBean
import com.dordator.xzard.data.models.TCMDrugInfo
import com.dordator.xzard.data.models.TCMDrugModel
import com.dordator.xzard.data.models.TCMDrugTypeBean
import com.dordator.xzard.data.models.TCMHomeBean
import com.dordator.xzard.data.models.TCMHomeListBean
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean
import com.dordator.xzard.data.models.TCMOnLineDraftBean
import com.dordator.xzard.data.models.TCMPreRecordBean
import com.dordator.xzard.data.models.TCMPrescriptionCountBean
import com.dordator.xzard.data.models.TCMReadNoticeModel
import com.dordator.xzard.data.models.TCMRecordListBean
import com.dordator.xzard.data.models.TCMToDoBean
import com.dordator.xzard.data.models.UpdateBean
import com.dordator.xzard.data.models.UploadFilesBean
import com.dordator.xzard.data.models.UploadImgs
import com.dordator.xzard.data.models.UploadSignResultBean
import com.dordator.xzard.data.models.UserEmrBean
import com.dordator.xzard.data.models.WithdrawAccount
import com.dordator.xzard.data.models.WithdrawRecord
import com.dordator.xzard.data.models.WithdrawRequest
import com.dordator.xzard.data.models.ZfbPayResultBean
import com.dordator.xzard.data.models.params.AddCollectBean
import com.dordator.xzard.data.models.params.AddCommonDrugRequest
import com.dordator.xzard.data.models.params.CancelCollectParams
import com.dordator.xzard.data.models.params.CollectOrZanRequest
import com.dordator.xzard.data.models.params.ConsumerBaseInfoRequest
import com.dordator.xzard.data.models.params.CreateLiveRequestInfo
import com.dordator.xzard.data.models.params.DrugFactoryUpLoadBean
import com.dordator.xzard.data.models.params.ImportRpRequest
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody
import com.dordator.xzard.data.models.params.PayRequestModel
import com.dordator.xzard.data.models.params.PrescriptionRequest
import com.dordator.xzard.data.models.params.TakePhotoPrescriptionRequestBody
import com.dordator.xzard.data.models.params.VideoPlayTime
import com.dordator.xzard.data.models.params.YuYueLiveRequest
import com.dordator.xzard.data.source.remote.gson.PharmacyDeserializer
import com.dordator.xzard.data.source.remote.gson.StringNullAdapter
import com.dordator.xzard.utilities.Apphelper

import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit turns this interface into a proxy in the private create. It parses each method's
 * annotations the first time that method is called, so a malformed annotation or an unsupported
 * parameter type throws only on that first call, not when the client is built. A path that begins
 * with a slash keeps only the scheme, host and port of the base URL and drops any path the base
 * URL has. A path without a leading slash is appended to the base URL's path instead.
 */
interface DaoQunClient {

    /**
     * Gson sends the request body as JSON and decodes the reply into OnLinePrescriptionResultBean.
     * updateAgreementPrescription, onLinePrescription and saveAsDraft send the same
     * OnLinePrescriptionRequestBody type and differ only in path and in what the reply is decoded
     * into: Void for the update and the draft, the same result bean for onLinePrescription.
     */
    @POST("/hapi/agreement/addTcmAgreementRp")
    fun createAgreementPrescription(@Body requestBody: OnLinePrescriptionRequestBody): Observable<Response<OnLinePrescriptionResultBean>>

    /**
     * Response<Void> here, as in every other Void method, means the caller reads only the wrapper,
     * because no payload type is declared for this reply.
     */
    @POST("/hapi/agreement/updateTcmAgreementRp")
    fun updateAgreementPrescription(@Body requestBody: OnLinePrescriptionRequestBody): Observable<Response<Void>>

    /**
     * pageNum and pageSize are written into the query as decimal text. For example, pageNum = 2
     * and pageSize = 20 request /hapi/agreement/getTcmAgreementRpList?pageNum=2&pageSize=20, and
     * the page comes back as ListData of AgreementPrescriptionModel.
     */
    @GET("/hapi/agreement/getTcmAgreementRpList")
    fun getAgreementPrescriptionList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<ListData<AgreementPrescriptionModel>>>

    /**
     * The id goes into the query string percent-encoded, so characters such as spaces, & or =
     * cannot split it into extra parameters. The detail decodes into TCMPreRecordBean, the same
     * type getTCMPrescriptionDetailInfo returns for /hapi/pharmacy/getRecipeDetail.
     */
    @GET("/hapi/agreement/getTcmAgreementRpDetail")
    fun getAgreementPrescriptionDetail(
        @Query("agreementRpId") agreementRpId: String,
    ): Observable<Response<TCMPreRecordBean>>

    /**
     * The payload is declared as a plain String, so it passes through the StringNullAdapter
     * registered in create, like every other String this Gson instance decodes.
     */
    @GET("/hapi/agreement/tcmAgreementRpImageUrl")
    fun getAgreementPrescriptionQr(
        @Query("agreementRpId") agreementRpId: String,
    ): Observable<Response<String>>

    /**
     * Both the id and the Int buyStatus travel in the query of a GET, and no body is sent. For
     * example, ("a1", 1) requests /hapi/agreement/updateBuyStatus?agreementRpId=a1&buyStatus=1.
     */
    @GET("/hapi/agreement/updateBuyStatus")
    fun updateAgreementPrescriptionStatus(
        @Query("agreementRpId") agreementRpId: String,
        @Query("buyStatus") buyStatus: Int,
    ): Observable<Response<String>>


    /**
     * This path is called with GET rather than DELETE, so the id rides in the query and the
     * request has no body.
     */
    @GET("/hapi/agreement/delTcmAgreementRp")
    fun deleteAgreementPrescription(
        @Query("agreementRpId") agreementRpId: String,
    ): Observable<Response<Void>>

    @FormUrlEncoded
    @POST("/sapi/rp/checkStatus")
    fun checkRpStatus(@Field("products") products: List<String>): Observable<Response<CheckRpBean>>

    /**
     * The id is placed in the path percent-encoded, so a value holding a slash stays a single
     * segment. The method has no other parameter, so this POST goes out with an empty request
     * body.
     */
    @POST("/sapi/rp/{rpId}/approved")
    fun postDiscutProductInfo(@Path("rpId") rpId: String): Observable<Response<SendDisCutDrugsBean>>

    /**
     * Uses the same form encoding as checkRpStatus, with one promotions field per list element;
     * Retrofit does not care which order the two annotations are written in.
     */
    @POST("/sapi/promotion/checkStatus")
    @FormUrlEncoded
    fun checkPromotionsStatus(@Field("promotions") promotions: List<String>): Observable<Response<CheckPromotionBean>>

    @GET("/sapi/rp/{rp}/status")
    fun getBuyDrugsState(@Path("rp") rpId: String): Observable<Response<GetBuyDrugsState>>

    /**
     * 注册登录
     */
    @POST("/wmapi/saveUser")
    fun account(@Body accountInfo: AccountInfo): Single<Response<AccountToken>>

    /**
     * 上传个人信息
     */
    @POST("/wmapi/append")
    fun postAccount(@Body accountAppend: AccountAppend): Single<Response<Void>>

    /**
     * 更新个人简介与擅长
     */
    @POST("/wmapi/updateAccount")
    fun updateHcp(
                  @Query("desc") desc: String,
                  @Query("skill") skill: String
    ): Single<Response<Void>>

    /**
     * 获取短信验证码
     */
    @GET("/wmapi/send")
    fun sms(
            @Query("mobile") mobile: String
    ): Single<Response<SmsResult>>

    /**
     * 获取中医端短信验证码
     */
    @GET("/hapi/sms/sendSMS/{phone}")
    fun getTCMSmsCode(@Path("phone") phone: String): Single<Response<String>>

    /**
     * 短信登录
     * smsLoginRequest
     */
    @POST("/wmapi/smsLogin")
    fun smsLogin(@Body smsLoginRequest: SmsLoginRequest): Single<Response<AccountToken>>

    /**
     * 账号密码登录
     * pwdLoginRequest
     */
    @POST("/wmapi/login")
    fun pwdLogin(@Body pwdLoginRequest: PwdLoginRequest): Single<Response<AccountToken>>

    /**
     * logout
     */
    @POST("/wmapi/logout")
    fun logout(@Query("accountsId") accountId: String): Observable<Response<Void>>

    /**
     * Gson posts the DrugFactoryUpLoadBean as JSON and reads the payload as a list. getFactoryNum
     * posts the same request type to /hapi/pharmacy/getDecoctionCenterTcmComplete and reads a
     * String instead.
     */
    @POST("/hapi/pharmacy/getDecoctionCenterByType")
    fun getDrugFactory(@Body params: DrugFactoryUpLoadBean): Observable<Response<List<DrugFactoryBean>>>

    @POST("/hapi/pharmacy/addTcmRps")
    fun onLinePrescription(@Body requestBody: OnLinePrescriptionRequestBody): Observable<Response<OnLinePrescriptionResultBean>>

    @POST("/hapi/pharmacy/addTcmRpsDraft")
    fun saveAsDraft(@Body requestBody: OnLinePrescriptionRequestBody): Observable<Response<Void>>

    @POST("/hapi/pharmacy/takingPicturesTcmRps")
    fun takePhotoPrescription(@Body requestBody: TakePhotoPrescriptionRequestBody): Observable<Response<String>>

    /**
     * addCommonPrescription, updateCommonPrescription and saveClassicAsCommonPrescription all send
     * a PrescriptionRequest as a JSON body and all read a Void payload; only the path tells them
     * apart.
     */
    @POST("/hapi/pharmacy/addCommonlyUserRps")
    fun addCommonPrescription(@Body prescriptionRequest: PrescriptionRequest): Observable<Response<Void>>

    @POST("/hapi/pharmacy/upCommonlyUserRps")
    fun updateCommonPrescription(@Body prescriptionRequest: PrescriptionRequest): Observable<Response<Void>>

    @POST("/hapi/herbalMedicine/setCommonlyUsed")
    fun saveClassicAsCommonPrescription(@Body prescriptionRequest: PrescriptionRequest): Observable<Response<Void>>

    /**
     * The drug list itself is the JSON body, sent as an array, and a list of the same element type
     * is decoded back. An empty list still goes out as [] rather than being skipped.
     */
    @POST("/hapi/pharmacy/checkTCMStatus")
    fun checkTCMDrugState(@Body drugList: List<TCMDrugBean>): Observable<Response<List<TCMDrugBean>>>

    /**
     * The patient id travels under the query name to. Pages decode into
     * ListData<TCMRecordListBean>, the same type that getTCMPrescriptionRecordList,
     * importHistoryRecordList and queryConsumerFormList return.
     */
    @GET("/hapi/pharmacy/getConsumerRp")
    fun getPatientPrescriptionRecordList(@Query("to") to: String,
                                         @Query("pageNum") pageNum: Int,
                                         @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMRecordListBean>>>

    @GET("/hapi/pharmacy/getByTcm")
    fun getTCMDrugList(@Query("tcmName") tcmName: String,
                       @Query("hcpId") hcpId: String,
                       @Query("pageNum") pageNum: Int): Observable<Response<ListData<TCMDrugModel>>>

    /**
     * All four values are non-null, so even empty text is sent: an empty tcmName goes out as name=
     * in the query rather than being left out.
     */
    @GET("/hapi/tcm/queryEsTcm")
    fun searchTCMDrug(@Query("name") tcmName: String,
                      @Query("tcmEs") tcmEs: String,
                      @Query("searchType") searchType: String,
                      @Query("pageNum") pageNum: Int): Observable<Response<ListData<TCMDrugBean>>>

    @GET("/hapi/herbalMedicine/classicDetail/{classicPrescriptionId}")
    fun getClassicPrescriptionDetailInfo(@Path("classicPrescriptionId") classicPrescriptionId: String): Observable<Response<TCMClassicPrescription>>

    @GET("/hapi/pharmacy/getRecipeDetail/{rpsId}")
    fun getTCMPrescriptionDetailInfo(@Path("rpsId") rpsId: String): Observable<Response<TCMPreRecordBean>>

    @GET("/hapi/pharmacy/getTcmRps")
    fun getTCMPrescriptionRecordList(@Query("status") status: String?,
                                     @Query("queryParams") queryParams: String?,
                                     @Query("from") fromId: String?,
                                     @Query("pageNum") pageNum: Int): Observable<Response<ListData<TCMRecordListBean>>>

    /**
     * A GET that carries rpsId in its query. deleteTCMRp sends the same query name to
     * /hapi/tcmRps/del with the DELETE verb instead.
     */
    @GET("/hapi/pharmacy/delTcmRpsDraft")
    fun clearDraftData(@Query("rpsId") rpsId: String): Observable<Response<Void>>

    /**
     * dictType fills the last path segment. getTCMDisease decodes into the same TCMDrugTypeBean
     * element type, but from a path that also carries paging.
     */
    @GET("/hapi/sysDictData/type/{dictType}")
    fun getTCMDrugType(@Path("dictType") dictType: String): Observable<Response<List<TCMDrugTypeBean>>>

    /**
     * Takes no parameters and fetches the whole table in one call. Gson decodes it into a map from
     * a string key to a list of strings.
     */
    @GET("/hapi/tcm/getConflictTcm")
    fun getDrugRelationShip(): Observable<Response<Map<String, List<String>>>>

    @GET("/hapi/hcp/getDecoctionMethod")
    fun getDrugDecoctList(): Observable<Response<ListData<DecoctBean>>>

    /**
     * DecoctBean is the JSON body here and a String payload is read back. addMedicineUsage posts
     * the same DecoctBean type to /wmapi/usage/addUsage and reads Void instead.
     */
    @POST("/hapi/hcp/addDecoctionMethod")
    fun addDrugDecoct(@Body decoct: DecoctBean): Observable<Response<String>>

    /**
     * A DELETE whose only argument is a query value, so no body is sent.
     */
    @DELETE("/hapi/hcp/delDecoctionMethod")
    fun deleteDrugDecoct(@Query("decoctionMethodId") decoctionMethodId: String): Observable<Response<String>>

    /**
     * getTCMPharmacyDrugList sends exactly this request, with the same path and query names, but
     * decodes the list items as TCMDrugModel instead of TCMDrugBean. The method a caller picks
     * changes only how the reply is parsed, not what the server is asked for.
     */
    @GET("/hapi/pharmacy/getByHcpIdTcut")
    fun getTCMCommonUseDrugList(@Query("hcpId") hcpId: String,
                                @Query("decoctionId") decoctionId: String?,
                                @Query("pageNum") pageNum: Int): Observable<Response<ListData<TCMDrugBean>>>

    /**
     * diagnoses may be null and is then dropped from the query, while hcpId, pageNum and pageSize
     * are always sent.
     */
    @GET("/hapi/pharmacy/getByHcpIdComUsedRps")
    fun getCommonPrescriptionList(@Query("hcpId") hcpId: String,
                                  @Query("diagnoses") diagnoses: String?,
                                  @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMCommonPrecription>>>

    /**
     * A null decoctionId is left out of the query. For example, ("h1", null, 1) requests
     * /hapi/pharmacy/getByHcpIdTcut?hcpId=h1&pageNum=1.
     */
    @GET("/hapi/pharmacy/getByHcpIdTcut")
    fun getTCMPharmacyDrugList(@Query("hcpId") hcpId: String,
                               @Query("decoctionId") decoctionId: String?,
                               @Query("pageNum") pageNum: Int): Observable<Response<ListData<TCMDrugModel>>>

    @POST("/hapi/pharmacy/insertTcut")
    fun addCommonDrug(@Body addCommonDrugRequest: AddCommonDrugRequest): Observable<Response<Void>>

    /**
     * Posts the same AddCommonDrugRequest type that addCommonDrug uses; the two calls differ only
     * in path.
     */
    @POST("/hapi/pharmacy/deleteTcut")
    fun removeCommonDrug(@Body deleteCommonDrugRequest: AddCommonDrugRequest): Observable<Response<Void>>

    /**
     * A POST whose only argument is in the query, so its request body is empty.
     */
    @POST("/hapi/pharmacy/deleteCommonlyUserRps")
    fun deleteCommonPrescription(@Query("tcurId") tcurId: String): Observable<Response<Void>>

    @DELETE("/hapi/tcmRps/del")
    fun deleteTCMRp(@Query("rpsId") rpsId: String): Observable<Response<Void>>

    /**
     * All three values are path segments rather than query parameters. For example, ("cold", 1,
     * 20) requests /hapi/sysDictData/getTCMDisease/cold/1/20, and percent-encoding keeps a slash
     * inside searchValue from adding a segment.
     */
    @GET("/hapi/sysDictData/getTCMDisease/{searchValue}/{pageNum}/{pageSize}")
    fun getTCMDisease(
        @Path("searchValue") searchValue: String,
        @Path("pageNum") pageNum: Int,
        @Path("pageSize") pageSize: Int
    ): Observable<Response<List<TCMDrugTypeBean>>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. With a base URL whose path is just /, both give the same address. A
     * deeper base path set through the system property moves only this request under that path.
     * The three nullable values are left out of the query when null.
     */
    @GET("hapi/pharmacy/getHistoryRp")
    fun importHistoryRecordList(@Query("consumerId") consumerId: String?,
                                @Query("queryParams") queryParams: String?,
                                @Query("from") from: String?,
                                @Query("pageNum") pageNum: Int): Observable<Response<ListData<TCMRecordListBean>>>

    @POST("/hapi/tcm/checkImportTcm")
    fun importPrescription(@Body importRequest: ImportRpRequest): Observable<Response<ImportRpResponse>>


    /**
     * 修改密码
     */
    @POST("/hapi/account/updatePassword")
    fun changeTCMPwd(@Body changePwd: TCMChangePwdRequest): Observable<Response<Void>>

    /**
     * 删除账号
     */
    @GET("/hapi/account/cancellation")
    fun deleteLoginAccount(): Observable<Response<Void>>


    /**
     * 获取融云token
     */
    @GET("/wmapi/ronYun/getToken")
    fun getIMToken(): Single<Response<RongToken>>

    /**
     * 获取账号状态
     */
    @GET("/wmapi/getAppendInfo")
    fun getAccountStatus(): Single<Response<AccountAppendInfo>>

    /**
     * 获取开启会话的list
     */
    @POST("/wmapi/ronYun/getChatStatusList")
    fun getConsumersListStatus(@Body consumerStatus: ConsumerStatus): Single<Response<ConversationBean>>

    /**
     * 获取开启会话的状态
     * @param consumerStatus 聊天人id
     */
    @POST("/wmapi/ronYun/getChatStatus")
    fun getConsumersStatus(@Body consumerStatus: ConsumerStatus): Single<Response<ConversationBean>>

    /**
     * 会话创建
     */
    @GET("/wmapi/ronYun/openChat")
    fun queryChat(@Query("to") id: String): Single<Response<Void>>

    /**
     * Takes no parameters and returns an Observable, which emits one item and then completes for
     * each subscription. Methods declared with Single instead deliver one value or an error.
     */
    @GET("/wmapi/consumersRead")
    fun queryRead(): Observable<Response<Void>>

    /**
     * 结束会话
     */
    @GET("/wmapi/ronYun/endChat")
    fun chatEnd(@Query("to") id: String): Single<Response<Void>>

    /**
     * 获取问诊人列表
     */
    @GET("/wmapi/consumer/getConsumerList")
    fun getPatients(@Query("name") name: String,
                    @Query("pageNum") pageNum: Int,
                    @Query("pageSize") pageSzie: Int): Observable<Response<ListData<ConsumerEntity>>>

    /**
     * 根据id获取consumer信息
     */
    @GET("/wmapi/consumer/getConsumerDetail")
    fun queryConsumer(@Query("consumerId") consumerId: String): Single<Response<ConsumerEntity>>

    /**
     * wechatUser is a required String sent as-is next to consumerId. The reply is a plain list
     * with no paging wrapper.
     */
    @GET("/wmapi/consumer/getConsumerRelation")
    fun getConsumerRelation(@Query("consumerId") consumerId: String,
                            @Query("wechatUser") wechatUser: String): Observable<Response<List<ConsumerEntity>>>

    /**
     * 绑定健康管家
     */
    @GET("/daoqun-hcp/consumerAssignmentHealthManager")
    fun bindHealthManager(@Query("consumerId") consumerId: String): Observable<Response<Void>>

    /** 备注
     *
     * @param id
     */
    @POST("/wmapi/updateConsumerRemark")
    fun updateRemark(@Query("consumer") id: String,
                     @Query("remark") request: String): Single<Response<Void>>

    /**
     * hcp signature update
     */
    @PUT("/hapi/hcp/updateSignature")
    fun updateSignImage(@Query("signature") signature: String): Observable<Response<String>>

    /**
     * 更新问诊人价格
     */
    @POST("/wmapi/updatePrice")
    fun updatePrice(@Query("price") price: String,
                    @Query("consumer") id: String): Single<Response<Void>>

    /**
     * 更新医生最后活跃时间
     */
    @GET("/wmapi/updateHcpLastActiveTime")
    fun updateHcpTime(): Observable<Response<Void>>

    /**
     * 医生当前服务费
     */
    @GET("/wmapi/getServicePrice")
    fun getConsultPrice(@Query("consumer") id: String): Single<Response<ConsultPrice>>


    /**
     * 获取全部专科
     */
    @GET("/wmapi/getDepartments")
    fun getDepart(): Single<Response<List<Department>>>

    /**
     * 获取中药师的科室列表
     */
    @GET("/wmapi/getDepartments")
    fun getTCMDepart(@Query("hcp") type: String): Single<Response<List<Department>>>

    /**
     * 获取全部地区信息
     */
    @GET(" /wmapi/hcp/getDistricts")
    fun getAllDistricts(): Single<Response<List<FirstAddress>>>

    /**
     * 模糊查询医院
     */
    @GET("/wmapi/queryHospital")
    fun getHospitals(@Query("q") q: String,
                     @Query("district") district: String,
                     @Query("pageNum") pageNum: Int): Single<Response<HospitalBean>>


    /**
     * updateRp, deleteRp and addCommonRp all work under /wmapi/pharmacy/ with PUT, DELETE and POST
     * respectively. The two with bodies send a RecipeRequest as JSON, and deleteRp puts its id in
     * the query.
     */
    @PUT("/wmapi/pharmacy/updateHcpCommonRp")
    fun updateRp(@Body recipeRequest: RecipeRequest): Single<Response<Void>>

    @DELETE("/wmapi/pharmacy/deleteHcpCommonRp")
    fun deleteRp(@Query("hcpRpId") hcpRpId: String): Single<Response<Void>>


    @POST("/wmapi/pharmacy/addHcpCommonRp")
    fun addCommonRp(@Body recipeRequest: RecipeRequest): Single<Response<Void>>

    /**
     * 常用处方列表
     */
    @GET("/sapi/commonRp/list")
    fun getRpList(): Single<Response<RecipeResponse>>

    /**
     * 禁用订单
     */
    @PUT("/sapi/rp/{id}")
    fun invalidRp(@Path("id") id: String): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("/sapi/rp/review/{id}")
    fun updateRpStatus(@Path("id") id: String,
                       @Field("status") status: String): Observable<Response<Void>>

    /**
     * 获取提现记录
     */
    @GET("/sapi/withdraw/records")
    fun getWithdrawRecord(): Single<Response<WithdrawRecord>>

    /********************

     * Bonus pharmacy
     */
    @GET("/wmapi/hcp/getBonus")
    fun getBonus(): Single<Response<BonusBeans>>

    /**
     * start and end are Long values written as decimal text in the query, and getRpTotal takes the
     * same pair. Nothing in this code fixes their unit.
     */
    @GET("/sapi/hcp/bonus/record/v2")
    fun getRecordBonus(@Query("start") start: Long,
                       @Query("end") end: Long): Single<Response<List<BonusRecords>>>


    /**
     * 获取当前订单统计
     *
     * @param start
     * @param end
     */
    @GET("/sapi/order/rp/total")
    fun getRpTotal(@Query("start") start: Long,
                   @Query("end") end: Long): Single<Response<RpData>>

    /**
     * 获取rp详情（修改订单）
     *
     * @param wmRpId
     */
    @GET("/wmapi/rp/getWmRpDetail")
    fun getRpDetails(@Query("wmRpId") wmRpId: String): Single<Response<RpDetails>>

    /**
     * 续方
     */
    @POST("/wmapi/rp/addRp")
    fun putRenewRecipe(@Body renewRecipeRequest: RenewRecipeRequest): Single<Response<RpDetails>>


    /**
     * The hcp value goes in the query, and the payload is read as a String through the
     * StringNullAdapter.
     */
    @GET("/hapi/hcp/getInvitationQrCode")
    fun getQrCode(@Query("hcp") hcp: String): Single<Response<String>>

    /**
     * 修改密码
     */
    @POST("/sapi/account/update")
    fun updatePwd(@Body request: ModifyPwdRequest): Single<Response<Void>>


    /**
     * 头像修改
     */
    @POST("/sapi/account/avatar")
    fun postAvatar(@Body request: AvatarRequest): Single<Response<Avatar>>

    /**
     * 更新用户信息
     *
     * @param profile
     */
    @POST("/wmapi/profile")
    fun postProfile(@Body profile: ProfileInfo): Single<Response<Void>>

    /**
     * type is required and sent as given; the reply decodes into UploadImgs.
     */
    @GET("/wmapi/getIdentification")
    fun queryUpImgs(@Query("type") type: String): Observable<Response<UploadImgs>>

    /**
     * 获取提现记录
     */
    @GET("/daoqun-hcp/withdraw/records")
    fun getTCMWithdrawRecord(@Query("pageNum") page: Int,
                             @Query("pageSize") limit: Int): Single<Response<WithdrawRecord>>

    /**
     * 点赞、收藏操作
     */
    @FormUrlEncoded
    @PUT("/sapi/content/{contentId}/{action}")
    fun updateLikeOrCollect(@Path("contentId") contentId: String,
                            @Path("action") action: String,
                            @Field("type") type: String): Observable<Response<LikeOrCollectBean>>

    /**
     * 取消收藏
     *
     * @param cancelCollectParams
     */
    @POST("/sapi/content/cancelFavorites")
    fun deleteCollects(@Body cancelCollectParams: CancelCollectParams): Observable<Response<Void>>


    /**
     * 新版获取图文、直播轮播图
     */
    @GET("/sapi/account/banners/v2")
    fun queryBanners(): Observable<Response<List<BannerBean>>>

    /**
     * 获取通告
     */
    @GET("/sapi/notice/home")
    fun queryHomeNotice(): Observable<Response<List<NoticeBean>>>

    /**
     * 首页弹框
     */
    @GET("/sapi/start/modal")
    fun queryServiceShow(): Observable<Response<ServiceShowBean>>

    @GET("/daoqun-hcp/home")
    fun queryHome(): Observable<Response<ServiceBean>>

    /**
     * Posts AddMedicineBean as JSON. deleteMedicine removes with a DELETE that carries accountId
     * and merchandiseId in the query, with no body.
     */
    @POST("/wmapi/pharmacy/addCommonMerchandise")
    fun addMedicine(@Body medicineBean: AddMedicineBean): Single<Response<Void>>

    @DELETE("/wmapi/pharmacy/delCommonMerchandise")
    fun deleteMedicine(@Query("accountId") accountId: String,
                       @Query("merchandiseId") merchandiseId: String): Single<Response<Void>>

    /**
     * 根据分类获取产品列表
     *
     * @param source
     * @param categoryId
     */
    @GET("/wmapi/pharmacy/getMerchandiseByCategory")
    fun queryPharmacyList(@Query("source") source: String,
                          @Query("categoryId") categoryId: String,
                          @Query("accountId") accountId: String): Observable<Response<List<PharmacyBean>>>

    /**
     * 获取我的收藏
     *
     * @param source
     */
    @GET("/wmapi/pharmacy/myFavorite")
    fun queryFavoriteList(@Query("source") source: String,
                          @Query("consumerId") consumerId: String,
                          @Query("accountId") accountId: String): Observable<Response<List<PharmacyBean>>>

    /**
     * 获取全部分类
     */
    @GET("/wmapi/pharmacy/getFirstCategory")
    fun queryParentCategroy(): Observable<Response<List<ParentCategroyBean>>>

    /***********************
     * Boutique recommendation
     */

    @GET("/wmapi/pharmacy/getRecommendCategory")
    fun queryBoutiqueRecommendCategory(): Observable<Response<List<ParentCategroyBean>>>


    /**
     * categoryId and paging go in the query. searchBoutiqueRecommendList returns the same
     * ListData<Product> shape but filters by name instead.
     */
    @GET("/wmapi/pharmacy/listRecommendMerchandise")
    fun queryBoutiqueRecommendList(@Query("categoryId") categoryId: String,
                                   @Query("pageNum") pageNum: Int,
                                   @Query("pageSize") pageSize: Int): Observable<Response<ListData<Product>>>


    @GET("/wmapi/pharmacy/listRecommendMerchandiseByName")
    fun searchBoutiqueRecommendList(@Query("name") name: String,
                                    @Query("pageNum") pageNum: Int,
                                    @Query("pageSize") pageSize: Int): Observable<Response<ListData<Product>>>

    /**
     * add collect product
     *
     * @param requestBody
     */
    @POST("/daoqun-hcp/favorites/addFavorites")
    fun addCollectOrZan(@Body requestBody: AddCollectBean): Observable<Response<Int>>


    /**
     * Removal posts a CollectOrZanRequest, while addCollectOrZan posts an AddCollectBean; both
     * read an Int payload.
     */
    @POST("/daoqun-hcp/favorites/removeFavorites")
    fun deleteCollectOrZan(@Body collectOrZanRequest: CollectOrZanRequest): Observable<Response<Int>>

    /**
     * type is a required query string. Items decode into CollegeNewsBean, the same type
     * getVideoNewsList pages through.
     */
    @GET("/daoqun-hcp/favorites/list")
    fun getCollectList(@Query("type") type: String,
                       @Query("pageNum") pageNum: Int,
                       @Query("pageSize") pageSize: Int): Observable<Response<ListData<CollegeNewsBean>>>

    /**********************************
     * WI Prescription + Wi Order
     */
    /**
     * Recipe region
     */
    @GET("/wmapi/rp/getWesternMedicine/{pageNum}/{pageSize}")
    fun getMedicineRecord(@Path("pageNum") pageNum: Int,
                          @Path("pageSize") pageSize: Int): Observable<Response<ListData<TCMMedicinePreRerodBean>>>

    /**
     * 中药处方订单
     */
    @GET("/hapi/pharmacy/getWesternMedicine")
    fun getTCMMedicinePreRecordList(@Query("status") status: String?,
                                    @Query("queryParams") queryParams: String?,
                                    @Query("pageNum") pageNum: Int,
                                    @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMMedicinePreRerodBean>>>

    /**
     * 药品搜索
     */
    @GET("/wmapi/pharmacy/getMerchandise")
    fun getMedicineList(@Query("accountId") accountId: String,
                        @Query("pageNum") pageNum: Int,
                        @Query("name") name: String,
                        @Query("pageSize") pageSize: Int): Single<Response<MedicineDetailsResponse>>

    /**
     * 药品详细信息
     */
    @GET("/wmapi/pharmacy/getMerchandiseDetail")
    fun getMedicineDetail(@Query("merchandiseId") id: String): Single<Response<MedicineDetail>>

    /**
     * 增加用药及禁忌
     */
    @POST("/wmapi/usage/addUsage")
    fun addMedicineUsage(@Body decoct: DecoctBean): Observable<Response<Void>>

    /**
     * 查询用药及禁忌
     */
    @GET("/wmapi/usage/getUsage")
    fun getConstTitle(@Query("type") type: Int): Single<Response<List<DecoctBean>>>

    /**
     * 获取城市列表
     */
    @GET("/miniApp/province_compress.json")
    fun getAddressAll(): Observable<List<AllAddressJsonBean>>

    /**
     * 医生服务费
     */
    @GET("/hapi/pharmacy/getHcpPrice")
    fun getDoctorServiceFee(@Query("hcpPrice") hcpPrice: Int): Single<Response<List<String>>>

    @POST("/wmapi/group/addGroup")
    fun addGroup(@Body addGroupBean: AddGroupBean): Observable<Response<Void>>

    /**
     * Sends the same AddGroupBean JSON as addGroup; the two differ only in path.
     */
    @POST("/wmapi/group/updateGroup")
    fun updateGroup(@Body addGroupBean: AddGroupBean): Observable<Response<Void>>

    /**
     * The group id fills a path segment of a DELETE that has no body.
     */
    @DELETE("/wmapi/group/deleteGroup/{groupId}")
    fun deleteGroup(@Path("groupId") id: String): Observable<Response<Void>>

    @GET("/wmapi/group/getGroupList")
    fun queryGroupList(): Observable<Response<List<GroupBean>>>

    @GET("/wmapi/group/getGroupDetailList")
    fun queryGroupExMember(): Observable<Response<List<GroupExBean>>>

    @GET("/wmapi/group/getGroupDetail/{groupId}")
    fun queryGroupDetail(@Path("groupId") id: String): Observable<Response<GroupDetailBean>>

    /**
     * web OSS info
     */
    @GET("/wmapi/assumeRole")
    fun getOSSInfo(@Query("key") key: String): Single<Response<OSSInfo>>

    /******************
     * 诊断
     */
    @GET("/wmapi/diagnoses/commonDiagnoses")
    fun getCommonDiagnosis(@Query("accountId")
                           accountId: String): Single<Response<List<Diagnose>>>

    /**
     * Returns a bare list rather than ListData, so no paging values are sent. An empty name still
     * goes out as name= in the query.
     */
    @GET("/wmapi/diagnoses/list")
    fun getSearchDiagnosis(@Query("name")
                           name: String): Single<Response<List<Diagnose>>>

    /**************************
     * 病历
     */
    /**
     * 查看consumer病历
     */
    @GET("/wmapi/medicalRecord/getList")
    fun getMedicalRecordList(
        @Query("consumersId")
        consumersId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSzie") pageSzie: Int
    ): Observable<Response<ListData<DiagnosisRecordBean>>>

    /**
     * 添加诊断病历
     */
    @POST("/wmapi/medicalRecord/add")
    fun addMedicalRecord(@Body recordBean: DiagnosisRecordBean): Observable<Response<String>>

    /**
     * 修改诊断病历
     */
    @POST("/wmapi/medicalRecord/update")
    fun updateMedicalRecord(@Body recordBean: DiagnosisRecordBean): Observable<Response<String>>

    /**
     * 查看与我共的健康档案
     */
    @GET("/sapi/healthFile/{userId}")
    fun queryHealthFileList(@Path("userId") id: String,
                            @Query("page") page: Int,
                            @Query("limit") limit: Int): Observable<Response<ListData<HeathFilesBean>>>

    /**
     * 健康档案基本信息
     */
    @GET("/wmapi/consumer/getConsumerProfile/{id}")
    fun queryHeathFilesBase(@Path("id") id: String): Observable<Response<HeathFilesBaseBean>>

    /**
     * 健康档案检测详情
     */
    @GET("/sapi/consumer/{id}/detail")
    fun queryHeathFilesDetail(@Path("id") id: String): Observable<Response<HeathFilesDetailBean>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("/hapi/oss/uploadImg")
    fun uploadImageText(@Part body: MultipartBody.Part): Observable<Response<String>>


    /**
     * 上传处方图片
     */
    @Multipart
    @POST("/hapi/oss/uploadImgAgreement")
    fun uploadPrescriptionImage(@Part body: MultipartBody.Part): Observable<Response<String>>


    @Multipart
    @POST("/hapi/oss/uploadImgClinical")
    fun tcmOnLineUploadImageText(@Part body: MultipartBody.Part):
        Observable<Response<ImageUploadOSSBean>>


    /**
     * 上传问诊人信息
     */
    @POST("/wmapi/consumer/updateConsumer")
    fun updateConsumerBaseInfo(@Body baseInfoRequest: ConsumerBaseInfoRequest): Observable<Response<String>>

    /**
     * 会话记录
     */
    @GET("/sapi/msgs/yz/{userId}")
    fun queryChatHistoryList(@Path("userId") id: String,
                             @Query("record") record: String,
                             @Query("page") page: Int,
                             @Query("limit") limit: Int): Observable<Response<ListData<ChatHistroyBean>>>

    /**
     * 病历列表
     */
    @GET("/sapi/medicals")
    fun queryMedicalsInfo(@Query("page") page: Int,
                          @Query("limit") limit: Int,
                          @Query("consumer") consumer: String): Single<Response<MedicalResultBean>>

    /**
     * 查看问诊人病历
     */
    @GET("/sapi/medicals/{consumerId}")
    fun queryUserEmrInfo(@Path("consumerId") consumerId: String): Single<Response<UserEmrBean>>

    /**
     * 上次病历
     */
    @GET("/sapi/medicals/prev")
    fun queryPreMedicalsInfo(@Query("consumer") consumer: String): Single<Response<MedicalPreBean>>

    /**
     * 添加病历
     */
    @POST("/sapi/medicals")
    fun addMedical(@Body userEmrBean: UserEmrBean): Single<Response<AddMedicalResult>>

    /**
     * 用药记录列表
     */
    @GET("/sapi/rp/consumer/{userId}")
    fun queryConsumerRecordList(@Path("userId") id: String,
                                @Query("page") page: Int,
                                @Query("limit") limit: Int): Observable<Response<ListData<ConsumerMedicineRecordBean>>>

    /**
     * 一级分类
     */
    @GET("/sapi/category/list")
    fun getMeditinceCategory(@QueryMap map: Map<String, String>): Single<Response<MedicineResponse>>

    /**
     * 二级分类
     */
    @GET("/sapi/category/list")
    fun getMedicineSecond(@Query("category") string: String): Single<Response<SecondMedicineResposne>>

    /**
     * 续方
     */
    @GET("/wmapi/rp/xuFnRp")
    fun getConsumerRpState(@Query("wrId") wrId: String): Observable<Response<Void>>

    /**
     * 用药记录详情
     */
    @GET("/sapi/rp/consumer/detail/{id}")
    fun queryConsumerRpRecordDetail(@Path("id") id: String): Observable<Response<ConsumerRpDetailBean>>

    /**
     * 获取线上处方草稿列表
     * @param pageNum pageNum
     * @param pageSize pageSize
     */
    @GET("/hapi/pharmacy/listTcmRpsDraft")
    fun getDraftList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMOnLineDraftBean>>>


    /**
     * createPayOrder, createPayOrderFromZFB and updateOrderAddress all post the same
     * PayRequestModel. Only the path and the reply type tell them apart: PayResultBean,
     * ZfbPayResultBean or Void.
     */
    @POST("/hapi/tcmOrder/createOrder")
    fun createPayOrder(@Body payRequestModel: PayRequestModel): Observable<Response<PayResultBean>>

    @POST("/hapi/tcmOrder/createAliPay")
    fun createPayOrderFromZFB(@Body payRequestModel: PayRequestModel): Observable<Response<ZfbPayResultBean>>

    @POST("/hapi/tcmOrder/editOrderAddress")
    fun updateOrderAddress(@Body payRequestModel: PayRequestModel): Observable<Response<Void>>


    /**
     * rpType is an Int placed in the query after orderId. getOrderLogisticsInfo sends the same
     * pair to /hapi/ship/shipTrace and decodes OrderLogisticsModel.
     */
    @GET("/hapi/ship/shipStatus")
    fun checkLogisticsInfo(@Query("orderId") orderId: String,
                           @Query("rpType") rpType: Int): Observable<Response<CheckLogisticsBean>>

    @GET("/hapi/ship/shipTrace")
    fun getOrderLogisticsInfo(@Query("orderId") orderId: String,
                              @Query("rpType") rpType: Int): Observable<Response<OrderLogisticsModel>>


    @GET("/hapi/ship/list")
    fun getLogisticsList(): Observable<Response<List<LogisticsListBean>>>


    /**
     * Form-encoded with one noticeIdStr entry per id, so listOf("3", "4") sends
     * noticeIdStr=3&noticeIdStr=4. The list is not joined into one string, unlike
     * cancleTCMBookListCollect, whose ids arrive already as one String.
     */
    @FormUrlEncoded
    @POST("/hapi/tcmHcpNotice/insertBatch")
    fun readTCMNotice(@Field("noticeIdStr") ids: List<String>): Observable<Response<Void>>


    @GET("/hapi/home/listHcpNotice")
    fun isTCMNoticeRead(): Observable<Response<TCMReadNoticeModel>>

    /**
     * readTODo and dealToDo hit the same backlogRead/{id} path. This one takes the id as a String.
     */
    @GET("/hapi/home/backlogRead/{id}")
    fun readTODo(@Path("id") id: String): Observable<Response<Void>>

    /**
     * Retrofit writes the Long as its decimal text, so dealToDo(42L) and readTODo("42") produce
     * the same URL.
     */
    @GET("/hapi/home/backlogRead/{id}")
    fun dealToDo(@Path("id") id: Long): Observable<Response<Void>>

    @GET("/hapi/collection/collectionBook/{id}")
    fun dealCollect(@Path("id") id: String): Observable<Response<Void>>

    @GET("/hapi/home/getLiveBanner")
    fun getTCMLiveBanner(): Observable<Response<List<TCMBannerBean>>>

    /**
     * isRead is an Int query value, and paging is sent with it on every call.
     */
    @GET("/hapi/home/tcmBacklogList")
    fun getTODoDataList(@Query("isRead") isRead: Int, @Query("pageNum") pageNum: Int,
                        @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMToDoBean>>>


    /**
     * getTCMBookList, getTCMClassicPrescription and getTCMDrugInfoList all call
     * /hapi/herbalMedicine/detail and are told apart by the type value. The item class is fixed by
     * the method chosen, so the type sent has to yield items of the shape that method decodes.
     */
    @GET("/hapi/herbalMedicine/detail")
    fun getTCMBookList(@Query("type") type: String,
                       @Query("pageNum") pageNum: Int,
                       @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMBookBean>>>

    /**
     * type, pageNum and pageSize are all path segments here. For example, ("x", 1, 10) requests
     * /hapi/home/getTCMBook/x/1/10.
     */
    @GET("/hapi/home/getTCMBook/{type}/{pageNum}/{pageSize}")
    fun getTCMHomeList(@Path("type") type: String,
                       @Path("pageNum") pageNum: Int,
                       @Path("pageSize") pageSize: Int): Observable<Response<ListData<TCMHomeListBean>>>


    /**
     * Uses the same all-path paging layout as getTCMHomeList, with items decoded as TCMBookBean.
     */
    @GET("/hapi/collection/getCollection/{type}/{pageNum}/{pageSize}")
    fun getMyBookCollectList(@Path("type") type: String,
                             @Path("pageNum") pageNum: Int,
                             @Path("pageSize") pageSize: Int): Observable<Response<ListData<TCMBookBean>>>

    /**
     * ids is a single form field holding one string, so any joining of several ids into it happens
     * before the call.
     */
    @FormUrlEncoded
    @POST("/hapi/collection/deleteCollection")
    fun cancleTCMBookListCollect(@Field("ids") ids: String): Observable<Response<Void>>


    @GET("/hapi/herbalMedicine/TCMDetail/{tcmId}")
    fun getTCMDrugDetailInfo(@Path("tcmId") tcmId: String): Observable<Response<TCMDrugInfo>>

    @GET("/hapi/home/getHome")
    fun getTCMHomeBanner(): Observable<Response<TCMHomeBean>>

    /**
     * Both paging values are path segments, so (1, 20) requests /hapi/home/getNotice/1/20.
     */
    @GET("/hapi/home/getNotice/{pageNum}/{pageSize}")
    fun getTCMNoticeList(@Path("pageNum") pageNum: Int,
                         @Path("pageSize") pageSize: Int): Observable<Response<ListData<NoticeBean>>>


    @GET("/hapi/tcmRps/getRpCount")
    fun getTCMPrescriptionCount(@Query("accountId") accountId: String): Observable<Response<TCMPrescriptionCountBean>>


    /**
     * searchValue may be null and is then dropped from the query. name is non-null, so an empty
     * name is still sent as name=.
     */
    @GET("/hapi/herbalMedicine/detail")
    fun getTCMClassicPrescription(@Query("type") type: String,
                                  @Query("searchValue") searchValue: String?,
                                  @Query("name") name: String,
                                  @Query("pageNum") pageNum: Int,
                                  @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMClassicPrescription>>>


    /**
     * Calls the same path as getTCMClassicPrescription without a name parameter and decodes the
     * items as TCMDrugInfo.
     */
    @GET("/hapi/herbalMedicine/detail")
    fun getTCMDrugInfoList(@Query("type") type: String,
                           @Query("searchValue") searchValue: String?,
                           @Query("pageNum") pageNum: Int,
                           @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMDrugInfo>>>


    /**
     * Paging is written into the path, so (2, 10) requests /hapi/account/bonusDetail/2/10.
     */
    @GET("/hapi/account/bonusDetail/{pageNum}/{pageSize}")
    fun getIntegralList(@Path("pageNum") pageNum: Int,
                        @Path("pageSize") pageSize: Int): Observable<Response<ListData<IntegralListEntity>>>

    @GET("/hapi/home/inviteAccompany")
    fun inviteColleagues(): Observable<Response<Void>>


    @GET("/hapi/sysDictData/getSupplementaryMaterial")
    fun getAccessoriesData(): Observable<Response<List<AccessDialogBean>>>


    @DELETE("/hapi/address/delete")
    fun deleteAddress(@Query("addressId") addressId: String): Observable<Response<Void>>

    /**
     * Posts AddressListMode as JSON; getAddressList pages the same type back.
     */
    @POST("/hapi/address/add")
    open fun addAddress(@Body addressBean: AddressListMode): Observable<Response<Void>>

    /**
     * queryParams is non-null here, unlike the nullable queryParams in other methods, so an empty
     * filter is still sent as queryParams=.
     */
    @GET("/hapi/address/list")
    fun getAddressList(@Query("queryParams") queryParams: String,
                       @Query("pageNum") pageNum: Int): Observable<Response<ListData<AddressListMode>>>


    @PUT("/hapi/tcmRps/invalid")
    fun setRpInvalid(@Query("rpsId") rpsId: String): Observable<Response<Void>>


    @GET("/sapi/dataCount")
    fun recordDataCount(): Observable<Response<Void>>


    /**
     * Posts the same DrugFactoryUpLoadBean as getDrugFactory but reads a String payload instead of
     * a list.
     */
    @POST("/hapi/pharmacy/getDecoctionCenterTcmComplete")
    fun getFactoryNum(@Body drugFactoryUpLoadBean: DrugFactoryUpLoadBean): Observable<Response<String>>

    @GET("/daoqun-hcp/hcp/getDetail")
    fun getHCP(): Single<Response<DoctorInfo>>

    @GET("/daoqun-hcp/inquiry/list")
    fun getDoctorFormList(): Observable<Response<List<FormListModel>>>

    @GET("/daoqun-hcp/inquiry/details")
    fun getFormDetailData(@Query("inquiryId") inquiryId: String): Observable<Response<DoctorFormModel>>


    /**
     * Both values are query parameters of a PUT, so the body is empty, and the Int defaultType is
     * sent as decimal text.
     */
    @PUT("/daoqun-hcp/inquiry/updateDefaultType")
    fun updateDefaultForm(@Query("inquiryId") inquiryId: String, @Query("defaultType") defaultType: Int): Observable<Response<String>>

    @GET("/daoqun-hcp/inquiry/getDefaultTypeInquiryList")
    fun getDefaultFormList(): Observable<Response<List<DefaultFormModel>>>

    @POST("/daoqun-hcp/inquiry/add")
    fun addForm(@Body form: DoctorFormModel): Observable<Response<String>>

    /**
     * Sends the same DoctorFormModel JSON that addForm posts, here with PUT; both read a String
     * payload.
     */
    @PUT("/daoqun-hcp/inquiry/updateInquiry")
    fun updateForm(@Body form: DoctorFormModel): Observable<Response<String>>

    @DELETE("/daoqun-hcp/inquiry/delete")
    fun deleteDoctorForm(@Query("inquiryId") inquiryId: String): Observable<Response<String>>

    /**
     * The Boolean is written into the query as true or false.
     */
    @PUT("/daoqun-hcp/hcp/updateDefaultInquiry")
    fun switchFormButton(@Query("defaultInquiry") defaultInquiry: Boolean): Observable<Response<String>>

    @GET("/daoqun-hcp/inquiry/lastConsumerInquiry")
    fun getConsumerFormId(@Query("consumerId") consumerId: String): Observable<Response<String>>

    /**
     * Returns a Single, as withdraw does, while deleteAccount and listWithdrawAccount return
     * Observables; a Single ends in either one value or an error.
     */
    @POST("/daoqun-hcp/withdraw/add")
    fun addBank(@Body request: AddBankRequest): Single<Response<AddBankResponse>>

    @GET("/daoqun-hcp/withdraw/placeholder")
    fun withdrawPlaceholder(): Observable<Response<PlaceholderBean>>

    @DELETE("/daoqun-hcp/withdraw/del")
    fun deleteAccount(@Query("withdrawAccountId") withdrawAccountId: String): Observable<Response<Void>>

    @POST("/daoqun-hcp/withdraw/applyWithdraw")
    fun withdraw(@Body request: WithdrawRequest): Single<Response<Void>>

    @GET("/daoqun-hcp/withdraw/account")
    fun listWithdrawAccount(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<Response<ListData<WithdrawAccount>>>

    @GET("/daoqun-hcp/inquiry/getConsumerInquiryDetails")
    fun queryConsumerFormDetail(@Query("consumerInquiryId") consumerInquiryId: String): Observable<Response<ConsumerFormDetailModel>>

    @GET("/daoqun-hcp/inquiry/consumer/list")
    fun queryConsumerFormList(@Query("consumerId") consumerId: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<Response<ListData<TCMRecordListBean>>>

    //*********外宣********

    @GET("/daoqun-hcp/college/list")
    fun getVideoNewsList(@Query("superId") superId: String,
                         @Query("sonId") sonId: String,
                         @Query("title") title: String,
                         @Query("pageNum") pageNum: Int,
                         @Query("pageSize") pageSize: Int
    ): Observable<Response<ListData<CollegeNewsBean>>>

    @GET("/daoqun-hcp/college/listHot")
    fun getHomeCollegeData(): Observable<Response<HomeCollegeBean>>

    @GET("/daoqun-hcp/college/bulkCategory")
    fun getVideoTypeList(): Observable<Response<List<CollegeVideoTypeBean>>>

    @GET("/daoqun-hcp/college/getCollege")
    fun queryLectureHallDetail(
        @Query("bulkId") bulkId: String): Observable<Response<CollegeNewsBean>>

    /**
     * A PUT whose two values both sit in the query, so the body is empty.
     */
    @PUT("/daoqun-hcp/college/editNumberBulk")
    fun addBrowse(@Query("bulkId") bulkId: String, @Query("type") type: String): Observable<Response<Void>>

    /**
     * page is a String here while type and limit are Ints; all three are written into the query as
     * text.
     */
    @GET("/sapi/getCoLive")
    fun getLiveList(@Query("page") page: String, @Query("type") type: Int, @Query("limit") limit: Int): Observable<Response<GetLiveListResultBean>>

    @GET("/daoqun-hcp/activity/list")
    fun queryActivitiesList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<Response<ListData<ActivitiesBean>>>

    @GET("/daoqun-hcp/hcp/certification")
    fun queryCertificationStatus(): Observable<Response<CertificationBean>>

    @GET("/sapi/content")
    fun queryNewsAndLectureHallList(@Query("type") type: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<Response<ListData<NewsAndLectureHallBean>>>

    @POST("/daoqun-hcp/video/record")
    fun postVideoRecord(@Body videoPlayTime: VideoPlayTime): Observable<Response<Void>>

    @GET("/daoqun-hcp/banner/listBanner")
    fun getDaoQunBanner(@Query("type") type: Int): Observable<Response<List<DaoQunBannerBean>>>

    /**
     * Posts CreateLiveRequestInfo as JSON and decodes the reply into RoomInfo, the same type
     * searchMyLive pages through.
     */
    @POST("/daoqun-hcp/live/startLive")
    fun createLive(@Body createLiveInfo: CreateLiveRequestInfo): Observable<Response<RoomInfo>>


    /** 关闭直播间
     *
     * @param liveId
     */
    @POST("/daoqun-hcp/live/closeLive")
    fun closeLive(@Body liveId: CloseLiveModel): Observable<Response<SimpleResultBean>>

    /**
     * Reads only the wrapper; the Kotlin name userId is sent under the query name livePersonsId.
     */
    @GET("/daoqun-hcp/live/isCanStartLive")
    fun checkIsCanStartLive(@Query("livePersonsId") userId: String, @Query("roomNumber") roomNumber: String): Observable<Response<Void>>


    /**
     * The payload decodes as a Boolean.
     */
    @GET("/daoqun-hcp/live/getLiveStatus")
    fun checkLiveState(@Query("livePersonsId") livePersonsId: String): Observable<Response<Boolean>>


    /**
     * The Kotlin parameters page and limit are sent under the query names pageNum and pageSize
     * given in the annotations.
     */
    @GET("/daoqun-hcp/live/myReserveLive")
    fun searchMyLive(@Query("livePersonsId") livePersonsId: String,
                     @Query("type") type: Int,
                     @Query("pageNum") page: Int,
                     @Query("pageSize") limit: Int): Observable<Response<ListData<RoomInfo>>>

    @GET("/daoqun-hcp/live/isCanReserveLive")
    fun checkIsCanOrderLive(@Query("livePersonsId") userId: String): Observable<Response<Void>>

    /**
     * The body is the YuYueLiveRequest object serialized to JSON by Gson.
     */
    @POST("/daoqun-hcp/live/reserveLive")
    fun orderLive(@Body liveInfoMap: YuYueLiveRequest): Observable<Response<Void>>


    /**
     * 评论列表
     *
     * @param bulkId
     */
    @GET("/daoqun-hcp/comment/list")
    fun queryCommentList(@Query("bulkId") bulkId: String,
                         @Query("pageNum") pageNum: Int,
                         @Query("pageSize") pageSize: Int): Observable<Response<ListData<CommentBean>>>

    /**
     * CommentBean is both posted here and read back in queryCommentList.
     */
    @POST("/daoqun-hcp/comment/addComment")
    fun postComment(@Body commentBean: CommentBean): Observable<Response<Void>>

    /**
     * version is a required String in the query, and the reply decodes into UpdateBean.
     */
    @GET("/daoqun-hcp/version/getAppVersion")
    fun queryAppUpdate(@Query("version") version: String): Observable<Response<UpdateBean>>


    /**
     * The content id fills the path and there is no other argument, so this POST goes out with an
     * empty body.
     */
    @POST("/sapi/survey/{contentId}")
    fun postQuestion(@Path("contentId") contentId: String): Observable<Response<QuestionRewardBean>>


    /**
     * This multipart upload reads an UploadSignResultBean. updateSignImage, by contrast, sends a
     * signature string in the query of a PUT.
     */
    @Multipart
    @POST("/hapi/oss/uploadSignature")
    fun uploadSignImage(@Part body: MultipartBody.Part):
        Observable<Response<UploadSignResultBean>>

    //************直播积分*********
    /**
     * 积分类型
     */
    @GET("/sapi/hcpBonus/types")
    fun queryIntegralTypes(): Observable<Response<List<IntegralTypeBean>>>

    /**
     * 积分明细
     *
     * @param page
     * @param limit
     * @param month
     * @param type
     * @param direction
     */
    @GET("/sapi/hcpBonus")
    fun queryIntegralDetailList(@Query("page") page: Int,
                                @Query("limit") limit: Int,
                                @Query("month") month: String,
                                @Query("type") type: String,
                                @Query("direction") direction: String): Observable<Response<ListData<IntegralDetailBean>>>

    /**
     * Posts GroupMessageModel as JSON and reads only the wrapper.
     */
    @POST("/daoqun-hcp/massMessage/send")
    fun sendGroupMessage(@Body groupMessageModel: GroupMessageModel): Observable<Response<Void>>

    @GET("/daoqun-hcp/massMessage/list")
    fun queryGroupMsgHistory(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int): Observable<Response<ListData<GroupSendMsgBean>>>

    /**
     * The message id fills a path segment, and the reply is a bare list of MedicationSuggestBean;
     * querySuggestionList pages the same type.
     */
    @GET("/sapi/massMessage/{msgId}/promotions")
    fun queryPromotions(@Path("msgId") msgId: String): Observable<Response<List<MedicationSuggestBean>>>

    @GET("/sapi/promotion")
    fun querySuggestionList(@Query("page") page: Int,
                            @Query("limit") limit: Int): Observable<Response<ListData<MedicationSuggestBean>>>

    @GET("/sapi/monitorProject")
    fun queryHealthMonitor(): Observable<Response<List<HealthMonitoringBean>>>

    /**
     * consumerid and monitorid are path segments, while paging and the start and end strings go in
     * the query in parameter order. For example, ("c1", "m1", 1, 10, "s", "e") requests
     * /sapi/monitorRecord/c1/m1?page=1&limit=10&start=s&end=e.
     */
    @GET("/sapi/monitorRecord/{consumerid}/{monitorid}")
    fun queryHealthMonitoringList(@Path("consumerid") consumerid: String,
                                  @Path("monitorid") monitorid: String,
                                  @Query("page") page: Int,
                                  @Query("limit") limit: Int,
                                  @Query("start") start: String,
                                  @Query("end") end: String
    ): Observable<Response<ListData<HealthMonitoringFromBean>>>

    /**
     * Uses the same path as queryHealthMonitoringList with /chart added and no paging; the reply
     * is a bare list.
     */
    @GET("/sapi/monitorRecord/{consumerid}/{monitorid}/chart")
    fun queryHealthMonitoringChart(@Path("consumerid") consumerid: String,
                                   @Path("monitorid") monitorid: String,
                                   @Query("start") start: String,
                                   @Query("end") end: String): Observable<Response<List<HealthMonitoringChartBean>>>

    /**
     * Shares the /sapi/monitorRecord/{consumerid} prefix and pages MonitoringReportBean items.
     */
    @GET("/sapi/monitorRecord/{consumerid}/report")
    fun queryHealthMonitoringReportList(@Path("consumerid") consumerid: String,
                                        @Query("page") page: Int,
                                        @Query("limit") limit: Int): Observable<Response<ListData<MonitoringReportBean>>>

    /**
     * status is an Int query value sent alongside paging.
     */
    @GET("/daoqun-hcp/wmRp/rpApply")
    fun queryRenwalApplyList(@Query("pageNum") pageNum: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("status") status: Int): Observable<Response<ListData<TCMMedicinePreRerodBean>>>

    @GET("/hapi/pharmacy/getHistoryChatImage")
    fun getConsultationRecordPicture(@Query("consumerId") consumerId: String): Observable<Response<ListData<RecordImagePictureBean>>>


    /**
     * consumerId and paging go in the query; items decode as ElectronicMedicalRecordBean.
     */
    @GET("/daoqun-hcp/getHealthFile")
    fun queryElectronicMedicalRecordList(@Query("consumerId") consumerId: String,
                                         @Query("page") page: Int,
                                         @Query("limit") limit: Int
    ): Observable<Response<ListData<ElectronicMedicalRecordBean>>>


    @POST("/daoqun-hcp/addHealthFile")
    fun addHealthFiles(@Body uploadFilesBean: UploadFilesBean): Observable<Response<Void>>

    @GET("/daoqun-hcp/healthManager")
    fun getMyMedicaid(): Single<Response<MyMedicaid>>

    @GET("/wmapi/healthFile/list")
    fun getEditSelftPhoto(@Query("consumerId") consumerId: String): Observable<Response<EditSelfPhotoBean>>

    /**
     * Calls the same /sapi/rp/consumer/{userId} path with the same page and limit values as
     * queryConsumerRecordList, but decodes the items as RenewRecipeEntery.
     */
    @GET("/sapi/rp/consumer/{userId}")
    fun getRenewRecipe(@Path("userId") id: String,
                       @Query("page") page: Int,
                       @Query("limit") limit: Int): Observable<Response<ListData<RenewRecipeEntery>>>
    
    /**
     * Both public factories end in the private create(HttpUrl), so every client built here shares
     * the same interceptor, timeout and Gson setup and differs only in base URL.
     */
    companion object {
        // Log tag passed to Apphelper.printJson for every line the logging interceptor emits.
        private const val TAG = "OKHttp"
        // Default base URL for create() when the system property is unset. HttpUrl.parse gives it
        // a trailing slash, which Retrofit's baseUrl requires.
        private const val API_BASE_URL = "https://api.example"
        // Setting that points the app at another API host (the start and the tests set it to the
        // stand-in server on this machine); without it API_BASE_URL is used.
        const val API_BASE_URL_PROPERTY = "xzard.api.base.url"
        // Base URL for createAddressJson only; the code reads it directly, and no system property
        // overrides it.
        private const val ADDRESS_URL = "https://assets.example"

        // Reads the property on every call, so changing it later affects only clients created
        // afterwards. Each call builds a new OkHttpClient with its own connection pool and
        // dispatcher, so callers that keep one instance reuse connections across requests.
        fun create(): DaoQunClient {
            val url = HttpUrl.parse(System.getProperty(API_BASE_URL_PROPERTY, API_BASE_URL))!!
            return create(url)
        }

        // Builds a client on ADDRESS_URL. getAddressAll is the one method here whose result is not
        // wrapped in Response, so the file it reads must have a JSON array at its top level. Any
        // other method called on this client resolves its path against the assets host.
        fun createAddressJson(): DaoQunClient {
            val url = HttpUrl.parse(ADDRESS_URL)!!
            return create(url)
        }

        // Builds one OkHttpClient, one Gson and one Retrofit on every call and returns the
        // generated proxy; nothing is cached between calls.
        private fun create(httpUrl: HttpUrl): DaoQunClient {
            // The lambda passes every message the interceptor produces to Apphelper.printJson with
            // TAG and the label header.
            val interceptor = HttpLoggingInterceptor { message ->
                Apphelper.printJson(TAG, message, "header")
            }
            // NONE level keeps request and response lines, headers and bodies out of the log. Any
            // line that is logged goes through Apphelper.printJson under TAG.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
            // Application interceptors run in the order they are added, so the logger sees each
            // request after AuthenticationInterceptor has handled it and sees each response before
            // it. The 30-second limits apply to each connect, read or write step, not to the whole
            // call: a reply that keeps sending bytes every few seconds can run longer than 30
            // seconds, while 30 seconds of silence on one read fails it.
            val client = OkHttpClient.Builder()
                .addInterceptor(AuthenticationInterceptor())//令牌
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true) //请求失败重连
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS) //读取的超时时间
                .writeTimeout(30, TimeUnit.SECONDS) //写入的超时时间
                .build()
            // The String adapter is registered for the exact String type, so it covers every
            // String field or payload Gson decodes through this instance, including String
            // payloads such as getQrCode's. PharmacyDeserializer applies wherever PharmacyBean
            // appears, including the list elements of queryPharmacyList and queryFavoriteList.
            val gson = GsonBuilder()
                .registerTypeAdapter(String::class.java, StringNullAdapter())
                .registerTypeAdapter(PharmacyBean::class.java, PharmacyDeserializer()).create()
            // GsonConverterFactory encodes the @Body objects and decodes every reply with the
            // configured Gson. It accepts any type, so a converter added after it would never be
            // reached. RxJava2CallAdapterFactory.create() is what allows the Observable and Single
            // return types, and its calls run synchronously on the subscribing thread.
            return Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DaoQunClient::class.java)
        }
    }
}
