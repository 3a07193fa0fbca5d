package gson.config.bean.local;

public class VirIds {
}
