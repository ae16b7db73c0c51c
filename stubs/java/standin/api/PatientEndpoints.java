// Stand-in for the hospital's API server: departments and in-patients, admissions, and each admission's records
// (front page, lab and exam results, orders, operations, pathology, progress notes, their PDFs).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PatientEndpoints {

    static final int CODE_NOT_FOUND = 40400;
    static final int CODE_BAD_TYPE = 40001;

    /** The order type codes of long-term orders (长期医嘱, 嘱托长嘱) and temporary ones (临时医嘱, 嘱托临嘱). */
    private static final List<String> LONG_TYPES = List.of("CZ", "ZC");
    private static final List<String> TEMP_TYPES = List.of("LZ", "ZL");

    private PatientEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("GET", "patient/depts", (request, store) -> {
            store.user(request);
            JsonArray depts = new JsonArray();
            for (JsonElement element : store.list("patient_depts")) {
                JsonObject dept = element.getAsJsonObject().deepCopy();
                dept.addProperty("patient_size", inDept(store, dept.get("dept_code").getAsString()).size());
                depts.add(dept);
            }
            return depts;
        });
        server.on("GET", "patient/dept/{dept_code}", (request, store) -> {
            store.user(request);
            String deptCode = request.params.get("dept_code");
            if (store.find("patient_depts", "dept_code", deptCode) == null) {
                throw new ApiServer.Failure(CODE_NOT_FOUND, "科室不存在: " + deptCode);
            }
            return inDept(store, deptCode);
        });
        server.on("GET", "patient/mine", (request, store) -> {
            String doctor = store.user(request).get("employee_id").getAsString();
            return admissions(store, patient -> inHospital(patient) && doctor.equals(text(patient, "attend_doctor_code")));
        });
        server.on("GET", "patient/out_hospital", (request, store) -> {
            String doctor = store.user(request).get("employee_id").getAsString();
            JsonArray discharged = admissions(store, patient -> !inHospital(patient) && doctor.equals(text(patient, "attend_doctor_code")));
            return sorted(discharged, "out_time");
        });
        server.on("GET", "patient/in_hospital_sn/{in_hospital_sn}", (request, store) -> {
            store.user(request);
            return admission(store, request.params.get("in_hospital_sn"));
        });
        // 住院号（10位）查各次住院：住院流水号 = 两位前缀 + 两位住院次数 + 住院号
        server.on("GET", "patient/search/in_hospital_no/{in_hospital_no}", (request, store) -> {
            store.user(request);
            String number = request.params.get("in_hospital_no");
            return sorted(admissions(store, patient -> ofAdmission(patient, number)), "in_time");
        });

        server.on("GET", "medical_record/home_page", (request, store) -> {
            store.user(request);
            JsonObject patient = admission(store, request.query.get("in_hospital_sn"));
            JsonObject record = store.find("medical_records", "in_hospital_sn", patient.get("in_hospital_sn").getAsString());
            if (record == null) {
                throw new ApiServer.Failure(CODE_NOT_FOUND, "暂无病案首页");
            }
            JsonObject page = record.deepCopy();
            for (String field : new String[]{"name", "gender", "age", "diagnosis", "total_fee"}) {
                page.add(field, patient.get(field));
            }
            page.add("in_date", patient.get("in_time"));
            page.add("out_date", patient.get("out_time"));
            return page;
        });
        server.on("GET", "examine", (request, store) -> records(request, store, "examines", "execute_date"));
        server.on("GET", "check", (request, store) -> records(request, store, "checks", "time"));
        // 影像在本服务的阅片页上，按检查流水号给出地址
        server.on("GET", "check/image", (request, store) -> {
            store.user(request);
            JsonObject check = store.find("checks", "check_sn", request.query.get("check_sn"));
            if (check == null || !check.has("image_path")) {
                throw new ApiServer.Failure(CODE_NOT_FOUND, "该检查暂无影像");
            }
            JsonObject url = new JsonObject();
            url.addProperty("url", "http://" + request.header("Host") + "/" + check.get("image_path").getAsString());
            return url;
        });

        server.on("GET", "orders", (request, store) -> {
            String type = request.query.get("type");
            List<String> codes = "long".equals(type) ? LONG_TYPES : "temp".equals(type) ? TEMP_TYPES : null;
            if (codes == null) {
                throw new ApiServer.Failure(CODE_BAD_TYPE, "未知的医嘱类型: " + type);
            }
            JsonArray orders = new JsonArray();
            for (JsonElement element : records(request, store, "orders", "begin_time")) {
                if (codes.contains(text(element.getAsJsonObject(), "type_code"))) {
                    orders.add(element);
                }
            }
            return orders;
        });
        // 一条医嘱的执行记录，按日期分组，新的在前
        server.on("GET", "orders/{comb_no}", (request, store) -> {
            store.user(request);
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            JsonArray executions = sorted(matching(store, "order_executions", request.query.get("in_hospital_sn")), "date");
            for (JsonElement element : executions) {
                JsonObject execution = element.getAsJsonObject();
                if (request.params.get("comb_no").equals(text(execution, "comb_no"))
                        && text(execution, "order_no").equals(request.query.get("order_no"))) {
                    JsonObject row = execution.deepCopy();
                    row.remove("date");
                    byDate.computeIfAbsent(text(execution, "date"), date -> new JsonArray()).add(row);
                }
            }
            JsonArray days = new JsonArray();
            byDate.forEach((date, rows) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("orders", rows);
                days.add(day);
            });
            return days;
        });

        server.on("GET", "operation/record", (request, store) -> {
            JsonArray records = new JsonArray();
            for (JsonElement element : records(request, store, "operation_records", "operation_time")) {
                JsonObject record = element.getAsJsonObject();
                record.addProperty("filename", record.get("record_no").getAsString() + ".pdf");
                records.add(record);
            }
            return records;
        });
        server.on("GET", "operation/record/{record_no}", (request, store) -> {
            store.user(request);
            return pdfOf(found(store, "operation_records", "record_no", request.params.get("record_no")));
        });
        server.on("GET", "report/diagnosis", (request, store) -> records(request, store, "pathology_reports", "report_time"));
        server.on("GET", "report/diagnosis/detail", (request, store) -> {
            store.user(request);
            JsonObject report = found(store, "pathology_reports", "report_no", request.query.get("report_no"));
            JsonObject patient = admission(store, report.get("in_hospital_sn").getAsString());
            JsonObject detail = strip(report);
            for (String field : new String[]{"patient_id", "name", "bed_no", "gender", "age"}) {
                detail.add(field, patient.get(field));
            }
            detail.addProperty("has_pdf", report.has("pdf_file"));
            detail.addProperty("filename", report.get("report_no").getAsString() + ".pdf");
            return detail;
        });
        server.on("GET", "report/diagnosis/pdf", (request, store) -> {
            store.user(request);
            return pdfOf(found(store, "pathology_reports", "report_no", request.query.get("report_no")));
        });
        // 首次病程记录的PDF随列表给出（base64），其余的按病程号另取
        server.on("GET", "progress", (request, store) -> {
            JsonArray notes = new JsonArray();
            for (JsonElement element : records(request, store, "progress_notes", "time")) {
                JsonObject note = element.getAsJsonObject();
                JsonObject seeded = store.find("progress_notes", "progress_id", note.get("progress_id").getAsString());
                note.addProperty("filename", note.get("progress_id").getAsString() + ".pdf");
                if (note.get("title").getAsString().contains("首次") && seeded.has("pdf_file")) {
                    note.add("pdf_base64", pdfOf(seeded).get("pdf_base64"));
                }
                notes.add(note);
            }
            return notes;
        });
        server.on("GET", "progress/{progress_id}", (request, store) -> {
            store.user(request);
            return pdfOf(found(store, "progress_notes", "progress_id", request.params.get("progress_id")));
        });
    }

    private interface Filter {
        boolean accept(JsonObject patient);
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static boolean inHospital(JsonObject patient) {
        return text(patient, "out_time").isEmpty();
    }

    /** An admission serial number, or an admission number (its last 10 characters, any admission). */
    private static boolean ofAdmission(JsonObject record, String query) {
        String sn = text(record, "in_hospital_sn");
        return query != null && (sn.equals(query) || query.length() == 10 && sn.endsWith(query));
    }

    /** The admissions that pass, each with its days in hospital (to discharge, or to today). */
    private static JsonArray admissions(ApiServer.Store store, Filter filter) {
        JsonArray found = new JsonArray();
        for (JsonElement element : store.list("patients")) {
            JsonObject patient = element.getAsJsonObject();
            if (filter.accept(patient)) {
                found.add(withDays(patient));
            }
        }
        return found;
    }

    private static JsonArray inDept(ApiServer.Store store, String deptCode) {
        return admissions(store, patient -> inHospital(patient) && deptCode.equals(text(patient, "dept_code")));
    }

    private static JsonObject withDays(JsonObject patient) {
        JsonObject copy = patient.deepCopy();
        LocalDate in = LocalDate.parse(text(patient, "in_time").substring(0, 10));
        LocalDate to = inHospital(patient) ? LocalDate.now() : LocalDate.parse(text(patient, "out_time").substring(0, 10));
        copy.addProperty("in_days", ChronoUnit.DAYS.between(in, to) + 1);
        return copy;
    }

    private static JsonObject admission(ApiServer.Store store, String sn) {
        JsonObject patient = store.find("patients", "in_hospital_sn", sn);
        if (patient == null) {
            throw new ApiServer.Failure(CODE_NOT_FOUND, "未找到住院记录: " + sn);
        }
        return withDays(patient);
    }

    private static JsonObject found(ApiServer.Store store, String list, String field, String value) {
        JsonObject record = store.find(list, field, value);
        if (record == null) {
            throw new ApiServer.Failure(CODE_NOT_FOUND, "记录不存在: " + value);
        }
        return record;
    }

    private static JsonArray matching(ApiServer.Store store, String list, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement element : store.list(list)) {
            if (ofAdmission(element.getAsJsonObject(), query)) {
                found.add(strip(element.getAsJsonObject()));
            }
        }
        return found;
    }

    /** The records of the admission the query names, newest first. */
    private static JsonArray records(ApiServer.Request request, ApiServer.Store store, String list, String timeField) {
        store.user(request);
        return sorted(matching(store, list, request.query.get("in_hospital_sn")), timeField);
    }

    private static JsonArray sorted(JsonArray rows, String timeField) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(row -> list.add(row.getAsJsonObject()));
        list.sort(Comparator.comparing((JsonObject row) -> text(row, timeField)).reversed());
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    /** A copy without the stand-in's own fields (where its PDF and images are). */
    private static JsonObject strip(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("pdf_file");
        copy.remove("image_path");
        return copy;
    }

    /** The record's PDF file (stubs/data/pdf) as base64; no pdf_base64 when the record has none. */
    private static JsonObject pdfOf(JsonObject record) {
        JsonObject pdf = new JsonObject();
        if (record.has("pdf_file")) {
            File file = new File(new File(System.getProperty("standin.seed", "stubs/data"), "pdf"), record.get("pdf_file").getAsString());
            try {
                pdf.addProperty("pdf_base64", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return pdf;
    }
}
