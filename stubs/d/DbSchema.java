// Stand-in for OkHttp's Callback under the second renamed name adsdk.EventUploader uses (d.DbSchema): the same type as d.f_2.
package d;

public interface DbSchema extends f_2 {
}
